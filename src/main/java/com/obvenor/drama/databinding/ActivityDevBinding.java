package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/activity_dev.xml that the code reads. */
public abstract class ActivityDevBinding extends SimpleBinding {

  ActivityDevBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
