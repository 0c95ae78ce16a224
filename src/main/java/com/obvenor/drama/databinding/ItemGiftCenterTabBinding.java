package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/item_gift_center_tab.xml that the code reads. */
public abstract class ItemGiftCenterTabBinding extends SimpleBinding {

  ItemGiftCenterTabBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
