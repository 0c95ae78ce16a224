/*
 * Builds the home member dialog binding from one root view with 13 slots, one more than its twelve
 * ids.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class DialogHomeMemberBindingImpl extends DialogHomeMemberBinding {
  public DialogHomeMemberBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 13, null, IDS));
  }
}
