/*
 * Builds the collection fragment binding from one root view, mapping five slots for its four ids.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentCollectionBindingImpl extends FragmentCollectionBinding {
  public FragmentCollectionBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 5, null, IDS));
  }
}
