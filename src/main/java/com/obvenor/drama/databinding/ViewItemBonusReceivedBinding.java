package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_item_bonus_received.xml that the code reads. */
public abstract class ViewItemBonusReceivedBinding extends SimpleBinding {

  ViewItemBonusReceivedBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
