/*
 * Asks for eighteen slots, matching the seventeen fields read from v[1] plus index 0.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class StoreItemVerticalNewBindingImpl extends StoreItemVerticalNewBinding {
  public StoreItemVerticalNewBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 18, null, IDS));
  }
}
