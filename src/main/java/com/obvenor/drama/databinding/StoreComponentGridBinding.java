package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/store_component_grid.xml that the code reads. */
public abstract class StoreComponentGridBinding extends SimpleBinding {

  StoreComponentGridBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
