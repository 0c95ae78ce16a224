/*
 * Uses the first view of root as the binding root, so root must be non-empty or the indexing
 * throws.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewBottomNavigationV2BindingImpl extends ViewBottomNavigationV2Binding {
  public ViewBottomNavigationV2BindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 1, null, null));
  }
}
