/*
 * Builds the membership points fragment binding from one root view, mapping 21 slots for its
 * twenty ids.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentMembershipPointsBindingImpl extends FragmentMembershipPointsBinding {
  public FragmentMembershipPointsBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 21, null, IDS));
  }
}
