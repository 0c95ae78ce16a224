/*
 * Builds the recharge_item_sub_mixed binding on root[0] with twelve slots: the root plus eleven
 * IDS views.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class RechargeItemSubMixedBindingImpl extends RechargeItemSubMixedBinding {
  public RechargeItemSubMixedBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 12, null, IDS));
  }
}
