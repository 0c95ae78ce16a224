/*
 * Eight slots are requested: seven read at indices 1 to 7, plus index 0.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class StoreItemNewDramaReserveV2BindingImpl extends StoreItemNewDramaReserveV2Binding {
  public StoreItemNewDramaReserveV2BindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 8, null, IDS));
  }
}
