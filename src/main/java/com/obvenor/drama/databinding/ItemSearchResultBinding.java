package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_search_result.xml that the code reads. */
public abstract class ItemSearchResultBinding extends SimpleBinding {

  ItemSearchResultBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
