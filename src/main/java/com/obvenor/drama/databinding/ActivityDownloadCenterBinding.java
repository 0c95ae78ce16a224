package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/activity_download_center.xml that the code reads. */
public abstract class ActivityDownloadCenterBinding extends SimpleBinding {

  ActivityDownloadCenterBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
