package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_download_going_item.xml that the code reads. */
public abstract class ViewDownloadGoingItemBinding extends SimpleBinding {

  ViewDownloadGoingItemBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
