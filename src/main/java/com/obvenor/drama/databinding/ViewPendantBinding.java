package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_pendant.xml that the code reads. */
public abstract class ViewPendantBinding extends SimpleBinding {

  ViewPendantBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
