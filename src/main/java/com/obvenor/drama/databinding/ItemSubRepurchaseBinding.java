package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_sub_repurchase.xml that the code reads. */
public abstract class ItemSubRepurchaseBinding extends SimpleBinding {

  ItemSubRepurchaseBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
