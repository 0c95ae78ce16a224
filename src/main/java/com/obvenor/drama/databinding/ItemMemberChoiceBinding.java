/*
 * Casts a RoundImageView and four TextViews from slots v[1] to v[5] of the array the Impl subclass
 * maps; no variable is bound.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.obvenor.drama.view.RoundImageView;

/** Views of layout/item_member_choice.xml that the code reads. */
public abstract class ItemMemberChoiceBinding extends SimpleBinding {
  /**
   * Order matches the casts; the four TextView ids could be reordered without a cast error, which
   * would silently cross the fields.
   */
  static final SparseIntArray IDS = ids(R.id.iv_cover, R.id.tv_book_name, R.id.tv_corner, R.id.tv_special_tag, R.id.tv_tag);

  public final RoundImageView ivCover;
  public final TextView tvBookName;
  public final TextView tvCorner;
  public final TextView tvSpecialTag;
  public final TextView tvTag;

  ItemMemberChoiceBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivCover = (RoundImageView) v[1];
    tvBookName = (TextView) v[2];
    tvCorner = (TextView) v[3];
    tvSpecialTag = (TextView) v[4];
    tvTag = (TextView) v[5];
  }
}
