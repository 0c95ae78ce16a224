/*
 * Builds the mine fragment binding from one root view, mapping 32 slots for its thirty-one ids.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentMineBindingImpl extends FragmentMineBinding {
  public FragmentMineBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 32, null, IDS));
  }
}
