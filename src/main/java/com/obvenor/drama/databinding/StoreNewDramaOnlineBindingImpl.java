/*
 * Ten slots: the nine fields read at indices 1 to 9, plus index 0.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class StoreNewDramaOnlineBindingImpl extends StoreNewDramaOnlineBinding {
  public StoreNewDramaOnlineBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 10, null, IDS));
  }
}
