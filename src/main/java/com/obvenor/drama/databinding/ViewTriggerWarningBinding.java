package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_trigger_warning.xml that the code reads. */
public abstract class ViewTriggerWarningBinding extends SimpleBinding {

  ViewTriggerWarningBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
