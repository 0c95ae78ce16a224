/*
 * Maps two slots from root with the parent's IDS: slot 0 and the title view.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ItemGiftCenterTabBindingImpl extends ItemGiftCenterTabBinding {
  public ItemGiftCenterTabBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 2, null, IDS));
  }
}
