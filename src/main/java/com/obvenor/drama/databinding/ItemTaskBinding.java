/*
 * Exposes the nine views of item_task as final fields: two welfare task views, a progress bar, two
 * image views and four text views. IDS numbers the ids from 1 in listed order. mapBindings fills
 * an array by that numbering, and the constructor casts slots 1 to 9 in the same order.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.obvenor.drama.view.welfare.WelfareAdTaskExtraCoinsView;
import com.obvenor.drama.view.welfare.WelfareAdTaskProgressView;

/** Views of layout/item_task.xml that the code reads. */
public abstract class ItemTaskBinding extends SimpleBinding {
  /**
   * Keep this list and the constructor in step. Inserting an id shifts every later index, and the
   * casts would then hit the wrong views or throw ClassCastException.
   */
  static final SparseIntArray IDS = ids(R.id.extra_coin_view, R.id.iv_finished, R.id.iv_icon, R.id.progress_container, R.id.progress_view, R.id.tv_button, R.id.tv_number, R.id.tv_tips, R.id.tv_title);

  public final WelfareAdTaskExtraCoinsView extraCoinView;
  public final ImageView ivFinished;
  public final ImageView ivIcon;
  public final ProgressBar progressContainer;
  public final WelfareAdTaskProgressView progressView;
  public final TextView tvButton;
  public final TextView tvNumber;
  public final TextView tvTips;
  public final TextView tvTitle;

  ItemTaskBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    extraCoinView = (WelfareAdTaskExtraCoinsView) v[1];
    ivFinished = (ImageView) v[2];
    ivIcon = (ImageView) v[3];
    progressContainer = (ProgressBar) v[4];
    progressView = (WelfareAdTaskProgressView) v[5];
    tvButton = (TextView) v[6];
    tvNumber = (TextView) v[7];
    tvTips = (TextView) v[8];
    tvTitle = (TextView) v[9];
  }
}
