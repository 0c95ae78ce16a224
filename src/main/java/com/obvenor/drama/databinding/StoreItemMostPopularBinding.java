package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/store_item_most_popular.xml that the code reads. */
public abstract class StoreItemMostPopularBinding extends SimpleBinding {

  StoreItemMostPopularBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
