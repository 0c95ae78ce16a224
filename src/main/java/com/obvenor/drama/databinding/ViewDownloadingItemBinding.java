/*
 * Holds eleven views of a downloading row, from a select checkbox and progress bar to size, speed
 * and status text, as final fields. The Impl subclass asks mapBindings for 12 slots with IDS, and
 * the constructor here casts slots 1 to 11 in the order that the ids are listed.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_downloading_item.xml that the code reads. */
public abstract class ViewDownloadingItemBinding extends SimpleBinding {
  /**
   * Eleven ids, each paired by position with one cast, from v[1] through v[11].
   */
  static final SparseIntArray IDS = ids(R.id.cb_select, R.id.iv_cover, R.id.iv_pay, R.id.iv_play, R.id.progress_bar, R.id.tv_book_name, R.id.tv_count, R.id.tv_episode, R.id.tv_size, R.id.tv_speed, R.id.tv_status);

  public final CheckBox cbSelect;
  public final ImageView ivCover;
  public final ImageView ivPay;
  public final ImageView ivPlay;
  public final ProgressBar progressBar;
  public final TextView tvBookName;
  public final TextView tvCount;
  public final TextView tvEpisode;
  public final TextView tvSize;
  public final TextView tvSpeed;
  public final TextView tvStatus;

  /**
   * The array needs at least 12 entries, or a cast throws ArrayIndexOutOfBoundsException at the
   * first missing slot; a null slot leaves its field null.
   */
  ViewDownloadingItemBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    cbSelect = (CheckBox) v[1];
    ivCover = (ImageView) v[2];
    ivPay = (ImageView) v[3];
    ivPlay = (ImageView) v[4];
    progressBar = (ProgressBar) v[5];
    tvBookName = (TextView) v[6];
    tvCount = (TextView) v[7];
    tvEpisode = (TextView) v[8];
    tvSize = (TextView) v[9];
    tvSpeed = (TextView) v[10];
    tvStatus = (TextView) v[11];
  }
}
