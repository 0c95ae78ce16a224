/*
 * Maps root[0] into six slots: slot 0 for the root, then the five views in IDS order.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class RechargeItemOneTimeV2BindingImpl extends RechargeItemOneTimeV2Binding {
  public RechargeItemOneTimeV2BindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 6, null, IDS));
  }
}
