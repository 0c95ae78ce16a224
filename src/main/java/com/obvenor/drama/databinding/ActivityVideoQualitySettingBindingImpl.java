/*
 * Maps root into 3 slots, two found through IDS plus slot 0, and passes them to the parent
 * constructor.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityVideoQualitySettingBindingImpl extends ActivityVideoQualitySettingBinding {
  public ActivityVideoQualitySettingBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 3, null, IDS));
  }
}
