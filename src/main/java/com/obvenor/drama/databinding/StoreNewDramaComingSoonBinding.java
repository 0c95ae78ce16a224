/*
 * Gives typed access to eleven views of a coming-soon item, among them a FrameLayout for the play
 * count and two plain Views named reserve and watchTrailer. The constructor fills every field from
 * slots 1 to 11 of the mapped array and never reads slot 0.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_new_drama_coming_soon.xml that the code reads. */
public abstract class StoreNewDramaComingSoonBinding extends SimpleBinding {
  /**
   * Eleven ids in alphabetical order, the same order the constructor reads them.
   */
  static final SparseIntArray IDS = ids(R.id.iv_book_cover, R.id.iv_reserve, R.id.layout_play_count, R.id.reserve, R.id.tv_book_name, R.id.tv_introduction, R.id.tv_play_count, R.id.tv_reserve, R.id.tv_shelf_time, R.id.tv_watch_trailer, R.id.watch_trailer);

  public final ImageView ivBookCover;
  public final ImageView ivReserve;
  public final FrameLayout layoutPlayCount;
  public final View reserve;
  public final TextView tvBookName;
  public final TextView tvIntroduction;
  public final TextView tvPlayCount;
  public final TextView tvReserve;
  public final TextView tvShelfTime;
  public final TextView tvWatchTrailer;
  public final View watchTrailer;

  /**
   * Needs at least twelve entries in v, since the last read is v[11].
   */
  StoreNewDramaComingSoonBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivBookCover = (ImageView) v[1];
    ivReserve = (ImageView) v[2];
    layoutPlayCount = (FrameLayout) v[3];
    reserve = (View) v[4];
    tvBookName = (TextView) v[5];
    tvIntroduction = (TextView) v[6];
    tvPlayCount = (TextView) v[7];
    tvReserve = (TextView) v[8];
    tvShelfTime = (TextView) v[9];
    tvWatchTrailer = (TextView) v[10];
    // watchTrailer, like reserve at slot 4, takes any View subclass.
    watchTrailer = (View) v[11];
  }
}
