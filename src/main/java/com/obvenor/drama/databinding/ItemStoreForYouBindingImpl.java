/*
 * Maps root[0] into 115 slots; the count must exceed every index the parent's IDS assigns.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ItemStoreForYouBindingImpl extends ItemStoreForYouBinding {
  public ItemStoreForYouBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 115, null, IDS));
  }
}
