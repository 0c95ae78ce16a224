/*
 * Asks mapBindings for 8 slots with IDS, one past the last index, v[7], that the parent casts.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewMembershipProductItemBindingImpl extends ViewMembershipProductItemBinding {
  public ViewMembershipProductItemBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 8, null, IDS));
  }
}
