/*
 * Holds nine views of the v2 grid item, from the cover and mask images to a plain background View,
 * each taken from slots 1 to 9 of the mapped array; slot 0 is not read.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_item_grid_view_v2.xml that the code reads. */
public abstract class StoreItemGridViewV2Binding extends SimpleBinding {
  /**
   * Ids in alphabetical order, the same sequence the constructor uses for v[1] to v[9].
   */
  static final SparseIntArray IDS = ids(R.id.img_cover, R.id.iv_mask, R.id.iv_play_count, R.id.tag_layout, R.id.tv_book_name, R.id.tv_corner, R.id.tv_play_count, R.id.tv_rank, R.id.view_bg);

  public final ImageView imgCover;
  public final ImageView ivMask;
  public final ImageView ivPlayCount;
  public final FrameLayout tagLayout;
  public final TextView tvBookName;
  public final TextView tvCorner;
  public final TextView tvPlayCount;
  public final TextView tvRank;
  public final View viewBg;

  StoreItemGridViewV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    imgCover = (ImageView) v[1];
    ivMask = (ImageView) v[2];
    ivPlayCount = (ImageView) v[3];
    tagLayout = (FrameLayout) v[4];
    tvBookName = (TextView) v[5];
    tvCorner = (TextView) v[6];
    tvPlayCount = (TextView) v[7];
    tvRank = (TextView) v[8];
    // viewBg is cast only to View, so any View subclass passes this cast.
    viewBg = (View) v[9];
  }
}
