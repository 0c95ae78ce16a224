package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_mylist_bottom_push.xml that the code reads. */
public abstract class ViewMylistBottomPushBinding extends SimpleBinding {

  ViewMylistBottomPushBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
