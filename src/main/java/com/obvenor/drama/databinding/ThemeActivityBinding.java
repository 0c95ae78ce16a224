package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/theme_activity.xml that the code reads. */
public abstract class ThemeActivityBinding extends SimpleBinding {

  ThemeActivityBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
