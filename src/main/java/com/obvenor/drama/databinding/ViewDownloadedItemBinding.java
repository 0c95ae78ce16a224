package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_downloaded_item.xml that the code reads. */
public abstract class ViewDownloadedItemBinding extends SimpleBinding {

  ViewDownloadedItemBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
