/*
 * Maps eight slots across the views in root with the parent's IDS, with root[0] as the binding
 * root.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ItemMembershipProductBindingImpl extends ItemMembershipProductBinding {
  public ItemMembershipProductBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 8, null, IDS));
  }
}
