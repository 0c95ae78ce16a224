package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/theme_activity.xml that the code reads. */
public abstract class ThemeActivityBinding extends SimpleBinding {

  ThemeActivityBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
