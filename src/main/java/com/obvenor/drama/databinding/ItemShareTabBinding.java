package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_share_tab.xml that the code reads. */
public abstract class ItemShareTabBinding extends SimpleBinding {

  ItemShareTabBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
