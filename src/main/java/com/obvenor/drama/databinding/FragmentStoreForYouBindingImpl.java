/*
 * Maps three slots from root with the parent's IDS and hands the array to the parent constructor.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentStoreForYouBindingImpl extends FragmentStoreForYouBinding {
  public FragmentStoreForYouBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 3, null, IDS));
  }
}
