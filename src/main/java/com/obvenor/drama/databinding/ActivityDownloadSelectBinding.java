package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/activity_download_select.xml that the code reads. */
public abstract class ActivityDownloadSelectBinding extends SimpleBinding {

  ActivityDownloadSelectBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
