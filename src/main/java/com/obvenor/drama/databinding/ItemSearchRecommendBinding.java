package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_search_recommend.xml that the code reads. */
public abstract class ItemSearchRecommendBinding extends SimpleBinding {

  ItemSearchRecommendBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
