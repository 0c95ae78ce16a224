/*
 * Builds the binding from root[0], passing a one-slot mapBindings result with no ids that the
 * parent never reads.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewBottomNavifationBindingImpl extends ViewBottomNavifationBinding {
  public ViewBottomNavifationBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 1, null, null));
  }
}
