package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/activity_video_quality_setting.xml that the code reads. */
public abstract class ActivityVideoQualitySettingBinding extends SimpleBinding {

  ActivityVideoQualitySettingBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
