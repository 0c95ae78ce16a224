/*
 * Holds a ProgressBar and four TextViews of the extra coins progress layout, cast from slots 1 to
 * 5 of the array its Impl builds.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/ad_task_extra_coins_progress.xml that the code reads. */
public abstract class AdTaskExtraCoinsProgressBinding extends SimpleBinding {
  /**
   * The five IDs are in the constructor's read order. The Impl's count of 6 leaves slot 0 unread.
   */
  static final SparseIntArray IDS = ids(R.id.progress_bar, R.id.tv_progress, R.id.tv_sub_title, R.id.tv_title, R.id.tv_watch_ad);

  public final ProgressBar progressBar;
  public final TextView tvProgress;
  public final TextView tvSubTitle;
  public final TextView tvTitle;
  public final TextView tvWatchAd;

  AdTaskExtraCoinsProgressBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    progressBar = (ProgressBar) v[1];
    tvProgress = (TextView) v[2];
    tvSubTitle = (TextView) v[3];
    tvTitle = (TextView) v[4];
    tvWatchAd = (TextView) v[5];
  }
}
