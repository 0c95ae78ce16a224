/*
 * Keeps typed handles to six views of the big-picture lateral item, copied by the constructor from
 * slots 1 to 6 of the array mapBindings builds; slot 0 is never read here.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_item_big_pic_lateral_new.xml that the code reads. */
public abstract class StoreItemBigPicLateralNewBinding extends SimpleBinding {
  /**
   * Ids appear in the same order as the fields filled from v[1] upward.
   */
  static final SparseIntArray IDS = ids(R.id.iv_cover, R.id.iv_play_count, R.id.tv_book_name, R.id.tv_corner, R.id.tv_play_count, R.id.tv_tag);

  public final ImageView ivCover;
  public final ImageView ivPlayCount;
  public final TextView tvBookName;
  public final TextView tvCorner;
  public final TextView tvPlayCount;
  public final TextView tvTag;

  StoreItemBigPicLateralNewBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    // A slot of another view class makes its cast throw ClassCastException; a null slot just
    // leaves the field null.
    ivCover = (ImageView) v[1];
    ivPlayCount = (ImageView) v[2];
    tvBookName = (TextView) v[3];
    tvCorner = (TextView) v[4];
    tvPlayCount = (TextView) v[5];
    tvTag = (TextView) v[6];
  }
}
