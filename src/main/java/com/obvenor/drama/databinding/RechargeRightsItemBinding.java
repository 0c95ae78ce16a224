package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/recharge_rights_item.xml that the code reads. */
public abstract class RechargeRightsItemBinding extends SimpleBinding {

  RechargeRightsItemBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
