package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/download_going_manage_view.xml that the code reads. */
public abstract class DownloadGoingManageViewBinding extends SimpleBinding {

  DownloadGoingManageViewBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
