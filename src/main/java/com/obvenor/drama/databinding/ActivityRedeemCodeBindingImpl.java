/*
 * Maps the redeem-code layout into three slots so that indexes 1 and 2 exist for the parent.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityRedeemCodeBindingImpl extends ActivityRedeemCodeBinding {
  public ActivityRedeemCodeBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 3, null, IDS));
  }
}
