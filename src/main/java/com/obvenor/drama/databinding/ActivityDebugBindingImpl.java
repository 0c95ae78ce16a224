/*
 * Maps views into two slots: slot 1 holds the log view and slot 0 is not read by the parent.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityDebugBindingImpl extends ActivityDebugBinding {
  public ActivityDebugBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 2, null, IDS));
  }
}
