/*
 * Builds the binding from root by filling 11 view slots through mapBindings and the inherited IDS
 * table, then hands them to the parent.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivitySearchBindingImpl extends ActivitySearchBinding {
  public ActivitySearchBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 11, null, IDS));
  }
}
