/*
 * Builds the my-list fragment binding from one root view, mapping twelve slots for its eleven ids.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentMylistBindingImpl extends FragmentMylistBinding {
  public FragmentMylistBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 12, null, IDS));
  }
}
