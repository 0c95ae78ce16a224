package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_collection_rank_grid.xml that the code reads. */
public abstract class ItemCollectionRankGridBinding extends SimpleBinding {

  ItemCollectionRankGridBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
