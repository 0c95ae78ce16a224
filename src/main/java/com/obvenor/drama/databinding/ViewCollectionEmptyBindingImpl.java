/*
 * Requests 2 slots with IDS from mapBindings so the parent can read the hint view at index 1.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewCollectionEmptyBindingImpl extends ViewCollectionEmptyBinding {
  public ViewCollectionEmptyBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 2, null, IDS));
  }
}
