/*
 * Exposes nine views of an online new-drama item, the cover, a FrameLayout for play count and
 * seven text views, cast from slots 1 to 9 of the mapped array.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_new_drama_online.xml that the code reads. */
public abstract class StoreNewDramaOnlineBinding extends SimpleBinding {
  /**
   * Nine ids listed alphabetically; tv_tag precedes tv_tags, matching the order tvTag then tvTags
   * in the constructor.
   */
  static final SparseIntArray IDS = ids(R.id.iv_book_cover, R.id.layout_play_count, R.id.tv_book_name, R.id.tv_episode_count, R.id.tv_introduction, R.id.tv_play_count, R.id.tv_shelf_time, R.id.tv_tag, R.id.tv_tags);

  public final ImageView ivBookCover;
  public final FrameLayout layoutPlayCount;
  public final TextView tvBookName;
  public final TextView tvEpisodeCount;
  public final TextView tvIntroduction;
  public final TextView tvPlayCount;
  public final TextView tvShelfTime;
  public final TextView tvTag;
  public final TextView tvTags;

  StoreNewDramaOnlineBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivBookCover = (ImageView) v[1];
    // layoutPlayCount must be a FrameLayout; any other class in slot 2 throws ClassCastException.
    layoutPlayCount = (FrameLayout) v[2];
    tvBookName = (TextView) v[3];
    tvEpisodeCount = (TextView) v[4];
    tvIntroduction = (TextView) v[5];
    tvPlayCount = (TextView) v[6];
    tvShelfTime = (TextView) v[7];
    tvTag = (TextView) v[8];
    tvTags = (TextView) v[9];
  }
}
