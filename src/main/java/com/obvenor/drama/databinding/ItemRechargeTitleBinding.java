package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_recharge_title.xml that the code reads. */
public abstract class ItemRechargeTitleBinding extends SimpleBinding {

  ItemRechargeTitleBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
