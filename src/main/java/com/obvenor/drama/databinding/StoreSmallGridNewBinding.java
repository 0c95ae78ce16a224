package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/store_small_grid_new.xml that the code reads. */
public abstract class StoreSmallGridNewBinding extends SimpleBinding {

  StoreSmallGridNewBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
