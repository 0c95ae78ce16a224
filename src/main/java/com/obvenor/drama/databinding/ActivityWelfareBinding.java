package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/activity_welfare.xml that the code reads. */
public abstract class ActivityWelfareBinding extends SimpleBinding {

  ActivityWelfareBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
