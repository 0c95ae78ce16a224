/*
 * Maps root into 2 slots, the one ID in IDS plus slot 0, and passes them to the parent.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityWelfareBindingImpl extends ActivityWelfareBinding {
  public ActivityWelfareBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 2, null, IDS));
  }
}
