package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_download_empty.xml that the code reads. */
public abstract class ViewDownloadEmptyBinding extends SimpleBinding {

  ViewDownloadEmptyBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
