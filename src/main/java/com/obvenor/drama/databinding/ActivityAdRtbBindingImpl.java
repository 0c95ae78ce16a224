/*
 * Maps the root's views into five slots, because the parent reads indexes up to 4 and slot 0 is
 * left unread.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityAdRtbBindingImpl extends ActivityAdRtbBinding {
  public ActivityAdRtbBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 5, null, IDS));
  }
}
