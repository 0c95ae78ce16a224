/*
 * Gives typed access to seven views of the v2 reserve item: three images, two plain Views named
 * dateIndicator and reserve, and two text views, cast from slots 1 to 7.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_item_new_drama_reserve_v2.xml that the code reads. */
public abstract class StoreItemNewDramaReserveV2Binding extends SimpleBinding {
  /**
   * Seven ids in alphabetical order, the order in which the constructor reads v[1] to v[7].
   */
  static final SparseIntArray IDS = ids(R.id.date_indicator, R.id.iv_background, R.id.iv_book_cover, R.id.iv_reserve, R.id.reserve, R.id.tv_release_date, R.id.tv_reserve);

  public final View dateIndicator;
  public final ImageView ivBackground;
  public final ImageView ivBookCover;
  public final ImageView ivReserve;
  public final View reserve;
  public final TextView tvReleaseDate;
  public final TextView tvReserve;

  StoreItemNewDramaReserveV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    // This field and reserve at slot 5 take plain View, so both casts accept any View subclass.
    dateIndicator = (View) v[1];
    ivBackground = (ImageView) v[2];
    ivBookCover = (ImageView) v[3];
    ivReserve = (ImageView) v[4];
    reserve = (View) v[5];
    tvReleaseDate = (TextView) v[6];
    tvReserve = (TextView) v[7];
  }
}
