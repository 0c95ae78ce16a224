/*
 * Maps root into 7 slots using IDS, one beyond the six views read, and passes them to the parent.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityTagBindingImpl extends ActivityTagBinding {
  public ActivityTagBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 7, null, IDS));
  }
}
