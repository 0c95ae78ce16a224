/*
 * Passes root[0] and a single-slot mapBindings result, which the v2 small-grid base never reads.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class StoreSmallGridV2BindingImpl extends StoreSmallGridV2Binding {
  public StoreSmallGridV2BindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 1, null, null));
  }
}
