package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_store_ranking_tab.xml that the code reads. */
public abstract class ItemStoreRankingTabBinding extends SimpleBinding {

  ItemStoreRankingTabBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
