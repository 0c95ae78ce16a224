package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/recharge_item_one_time.xml that the code reads. */
public abstract class RechargeItemOneTimeBinding extends SimpleBinding {

  RechargeItemOneTimeBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
