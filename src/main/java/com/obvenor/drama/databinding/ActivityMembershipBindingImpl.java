/*
 * Creates the membership binding with seven slots, covering indexes 1 to 6 read by the parent.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityMembershipBindingImpl extends ActivityMembershipBinding {
  public ActivityMembershipBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 7, null, IDS));
  }
}
