package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_search_result_new.xml that the code reads. */
public abstract class ItemSearchResultNewBinding extends SimpleBinding {

  ItemSearchResultNewBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
