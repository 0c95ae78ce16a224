package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_interactive_option.xml that the code reads. */
public abstract class ItemInteractiveOptionBinding extends SimpleBinding {

  ItemInteractiveOptionBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
