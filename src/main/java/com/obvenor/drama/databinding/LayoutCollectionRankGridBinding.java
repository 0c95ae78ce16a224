package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/layout_collection_rank_grid.xml that the code reads. */
public abstract class LayoutCollectionRankGridBinding extends SimpleBinding {

  LayoutCollectionRankGridBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
