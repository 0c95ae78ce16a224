/*
 * Exposes the cover, book name, corner, progress and tags views of a watch-history item, cast from
 * slots 1 to 5 of the mapped array.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_item_watch_history.xml that the code reads. */
public abstract class StoreItemWatchHistoryBinding extends SimpleBinding {
  /**
   * Five ids in alphabetical order, the order the constructor reads v[1] to v[5].
   */
  static final SparseIntArray IDS = ids(R.id.iv_cover, R.id.tv_book_name, R.id.tv_corner, R.id.tv_progress, R.id.tv_tags);

  public final ImageView ivCover;
  public final TextView tvBookName;
  public final TextView tvCorner;
  public final TextView tvProgress;
  public final TextView tvTags;

  StoreItemWatchHistoryBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivCover = (ImageView) v[1];
    tvBookName = (TextView) v[2];
    tvCorner = (TextView) v[3];
    tvProgress = (TextView) v[4];
    tvTags = (TextView) v[5];
  }
}
