/*
 * Creates the gift-center binding with six slots, one more than the highest index, 5, read by the
 * parent.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityGiftCenterBindingImpl extends ActivityGiftCenterBinding {
  public ActivityGiftCenterBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 6, null, IDS));
  }
}
