package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/store_component_vertical.xml that the code reads. */
public abstract class StoreComponentVerticalBinding extends SimpleBinding {

  StoreComponentVerticalBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
