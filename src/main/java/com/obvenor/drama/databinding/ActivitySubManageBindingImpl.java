/*
 * Maps root into 3 slots, the two IDs from IDS plus slot 0, and hands them to the parent
 * constructor to cast.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivitySubManageBindingImpl extends ActivitySubManageBinding {
  public ActivitySubManageBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 3, null, IDS));
  }
}
