/*
 * Hands the parent an eight-slot view array that mapBindings fills from root using the parent's
 * IDS table.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentStoreBindingImpl extends FragmentStoreBinding {
  public FragmentStoreBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 8, null, IDS));
  }
}
