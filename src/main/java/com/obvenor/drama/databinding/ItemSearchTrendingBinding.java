package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_search_trending.xml that the code reads. */
public abstract class ItemSearchTrendingBinding extends SimpleBinding {

  ItemSearchTrendingBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
