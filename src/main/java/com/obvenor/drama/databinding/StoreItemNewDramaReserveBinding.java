/*
 * Holds typed references to six views, among them three images and a plain View named reserve,
 * cast from slots 1 to 6 of the mapped array; v[0] is left unread.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_item_new_drama_reserve.xml that the code reads. */
public abstract class StoreItemNewDramaReserveBinding extends SimpleBinding {
  /**
   * Ids listed alphabetically, matching the constructor's read order from v[1] to v[6].
   */
  static final SparseIntArray IDS = ids(R.id.iv_book_cover, R.id.iv_gradient, R.id.iv_reserve_icon, R.id.reserve, R.id.tv_reserve, R.id.tv_update_time);

  public final ImageView ivBookCover;
  public final ImageView ivGradient;
  public final ImageView ivReserveIcon;
  public final View reserve;
  public final TextView tvReserve;
  public final TextView tvUpdateTime;

  StoreItemNewDramaReserveBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivBookCover = (ImageView) v[1];
    ivGradient = (ImageView) v[2];
    ivReserveIcon = (ImageView) v[3];
    // reserve is typed as plain View, so any View subclass in slot 4 casts without error.
    reserve = (View) v[4];
    tvReserve = (TextView) v[5];
    tvUpdateTime = (TextView) v[6];
  }
}
