package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/store_item_video.xml that the code reads. */
public abstract class StoreItemVideoBinding extends SimpleBinding {

  StoreItemVideoBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
