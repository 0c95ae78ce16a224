/*
 * Holds an ImageView and two TextViews of the reward progress layout, cast from slots 1 to 3 of
 * the array its Impl builds. No variable is bound.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/ad_task_reward_progress.xml that the code reads. */
public abstract class AdTaskRewardProgressBinding extends SimpleBinding {
  /**
   * Same order as the constructor's reads. The Impl passes 4.
   */
  static final SparseIntArray IDS = ids(R.id.iv_status, R.id.tv_coins, R.id.tv_step);

  public final ImageView ivStatus;
  public final TextView tvCoins;
  public final TextView tvStep;

  AdTaskRewardProgressBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivStatus = (ImageView) v[1];
    tvCoins = (TextView) v[2];
    tvStep = (TextView) v[3];
  }
}
