/*
 * Requests 7 slots with IDS, matching the six casts from v[1] to v[6] in the parent.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewMembershipReserveItemViewBindingImpl extends ViewMembershipReserveItemViewBinding {
  public ViewMembershipReserveItemViewBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 7, null, IDS));
  }
}
