package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_bottom_navifation.xml that the code reads. */
public abstract class ViewBottomNavifationBinding extends SimpleBinding {

  ViewBottomNavifationBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
