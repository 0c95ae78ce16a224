/*
 * Maps root into 16 slots, one per ID in IDS plus the unread slot 0, and passes them to the parent
 * constructor.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivitySettingBindingImpl extends ActivitySettingBinding {
  public ActivitySettingBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 16, null, IDS));
  }
}
