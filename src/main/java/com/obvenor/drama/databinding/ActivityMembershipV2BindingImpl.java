/*
 * Maps the root into seven slots, since the parent reads indexes up to 6.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityMembershipV2BindingImpl extends ActivityMembershipV2Binding {
  public ActivityMembershipV2BindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 7, null, IDS));
  }
}
