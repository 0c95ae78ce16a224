/*
 * Maps the root into twelve slots, since the parent reads indexes 1 through 11.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityDownloadOngoingBindingImpl extends ActivityDownloadOngoingBinding {
  public ActivityDownloadOngoingBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 12, null, IDS));
  }
}
