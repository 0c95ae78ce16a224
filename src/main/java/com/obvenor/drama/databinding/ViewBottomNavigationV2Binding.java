package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_bottom_navigation_v2.xml that the code reads. */
public abstract class ViewBottomNavigationV2Binding extends SimpleBinding {

  ViewBottomNavigationV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
