package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/download_select_view.xml that the code reads. */
public abstract class DownloadSelectViewBinding extends SimpleBinding {

  DownloadSelectViewBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
