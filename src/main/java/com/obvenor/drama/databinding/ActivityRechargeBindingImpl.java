/*
 * Creates the recharge binding with six slots, covering indexes 1 to 5 read by the parent.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityRechargeBindingImpl extends ActivityRechargeBinding {
  public ActivityRechargeBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 6, null, IDS));
  }
}
