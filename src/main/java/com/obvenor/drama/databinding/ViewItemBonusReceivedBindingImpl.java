/*
 * Asks mapBindings for 5 slots with IDS, one more than the last index, v[4], that the parent
 * reads.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewItemBonusReceivedBindingImpl extends ViewItemBonusReceivedBinding {
  public ViewItemBonusReceivedBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 5, null, IDS));
  }
}
