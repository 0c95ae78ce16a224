/*
 * Maps eight slots from root with the parent's IDS, covering slot 0 and the seven views the parent
 * casts.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentStoreCategoryBindingImpl extends FragmentStoreCategoryBinding {
  public FragmentStoreCategoryBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 8, null, IDS));
  }
}
