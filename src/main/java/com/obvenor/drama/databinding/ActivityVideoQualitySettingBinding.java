/*
 * Holds the title bar and a RecyclerView of the video quality layout and carries no bound
 * variable.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.R;
import com.obvenor.drama.view.TitleBarComponent;

/** Views of layout/activity_video_quality_setting.xml that the code reads. */
public abstract class ActivityVideoQualitySettingBinding extends SimpleBinding {
  /**
   * Unlike the alphabetical lists in the other bindings, title_bar comes before rv here, matching
   * the constructor's slot reads.
   */
  static final SparseIntArray IDS = ids(R.id.title_bar, R.id.rv);

  public final TitleBarComponent titleBar;
  public final RecyclerView rv;

  ActivityVideoQualitySettingBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    titleBar = (TitleBarComponent) v[1];
    rv = (RecyclerView) v[2];
  }
}
