package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/collection_item_grid.xml that the code reads. */
public abstract class CollectionItemGridBinding extends SimpleBinding {

  CollectionItemGridBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
