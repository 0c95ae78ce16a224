package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_action_item.xml that the code reads. */
public abstract class ViewActionItemBinding extends SimpleBinding {

  ViewActionItemBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
