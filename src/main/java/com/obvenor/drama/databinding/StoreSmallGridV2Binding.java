package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/store_small_grid_v2.xml that the code reads. */
public abstract class StoreSmallGridV2Binding extends SimpleBinding {

  StoreSmallGridV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
