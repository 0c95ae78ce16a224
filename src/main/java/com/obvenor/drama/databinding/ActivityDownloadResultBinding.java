package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/activity_download_result.xml that the code reads. */
public abstract class ActivityDownloadResultBinding extends SimpleBinding {

  ActivityDownloadResultBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
