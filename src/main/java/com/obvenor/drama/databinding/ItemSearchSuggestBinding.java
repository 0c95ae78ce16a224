package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_search_suggest.xml that the code reads. */
public abstract class ItemSearchSuggestBinding extends SimpleBinding {

  ItemSearchSuggestBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
