package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_item_about.xml that the code reads. */
public abstract class ViewItemAboutBinding extends SimpleBinding {

  ViewItemAboutBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
