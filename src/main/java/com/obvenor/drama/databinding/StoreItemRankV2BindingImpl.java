/*
 * Four slots: the three views read at indices 1 to 3, plus the unread index 0.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class StoreItemRankV2BindingImpl extends StoreItemRankV2Binding {
  public StoreItemRankV2BindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 4, null, IDS));
  }
}
