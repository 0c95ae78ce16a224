package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/store_small_grid.xml that the code reads. */
public abstract class StoreSmallGridBinding extends SimpleBinding {

  StoreSmallGridBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
