/*
 * Gives typed access to eight views of the newer grid item, including two containers, layoutBottom
 * and layoutTags, cast from slots 1 to 8 of the mapped array. Callers read the public final fields
 * after construction, and nothing here changes them later.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_item_grid_new.xml that the code reads. */
public abstract class StoreItemGridNewBinding extends SimpleBinding {
  /**
   * Eight ids sorted alphabetically by name, matching the slot order the constructor reads.
   */
  static final SparseIntArray IDS = ids(R.id.iv_cover, R.id.iv_play_count, R.id.layout_bottom, R.id.layout_tags, R.id.tv_book_name, R.id.tv_corner, R.id.tv_play_count, R.id.tv_rank);

  public final ImageView ivCover;
  public final ImageView ivPlayCount;
  public final FrameLayout layoutBottom;
  public final LinearLayout layoutTags;
  public final TextView tvBookName;
  public final TextView tvCorner;
  public final TextView tvPlayCount;
  public final TextView tvRank;

  StoreItemGridNewBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivCover = (ImageView) v[1];
    ivPlayCount = (ImageView) v[2];
    // layoutBottom needs a FrameLayout and layoutTags a LinearLayout here; any other class in
    // those slots throws ClassCastException.
    layoutBottom = (FrameLayout) v[3];
    layoutTags = (LinearLayout) v[4];
    tvBookName = (TextView) v[5];
    tvCorner = (TextView) v[6];
    tvPlayCount = (TextView) v[7];
    tvRank = (TextView) v[8];
  }
}
