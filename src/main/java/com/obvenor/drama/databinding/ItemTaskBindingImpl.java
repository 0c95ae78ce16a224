/*
 * Maps root[0] into ten slots: the root, then the nine ids from IDS in order.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ItemTaskBindingImpl extends ItemTaskBinding {
  public ItemTaskBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 10, null, IDS));
  }
}
