/*
 * Maps five slots from root with the parent's IDS, one more than the highest slot the parent
 * reads.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentStoreNewDramaBindingImpl extends FragmentStoreNewDramaBinding {
  public FragmentStoreNewDramaBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 5, null, IDS));
  }
}
