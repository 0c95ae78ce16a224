package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_search_suggest_new.xml that the code reads. */
public abstract class ItemSearchSuggestNewBinding extends SimpleBinding {

  ItemSearchSuggestNewBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
