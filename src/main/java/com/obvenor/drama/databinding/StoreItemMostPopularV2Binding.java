package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/store_item_most_popular_v2.xml that the code reads. */
public abstract class StoreItemMostPopularV2Binding extends SimpleBinding {

  StoreItemMostPopularV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
