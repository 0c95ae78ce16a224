/*
 * Maps root into 8 slots using IDS and passes them to the parent constructor.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityWebBindingImpl extends ActivityWebBinding {
  public ActivityWebBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 8, null, IDS));
  }
}
