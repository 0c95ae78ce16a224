/*
 * Exposes the cover image and book-name text of a lateral card, read from slots 1 and 2 of the
 * mapped view array.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_item_card_lateral.xml that the code reads. */
public abstract class StoreItemCardLateralBinding extends SimpleBinding {
  /**
   * Two ids, in the order the constructor reads ivCover then tvBookName.
   */
  static final SparseIntArray IDS = ids(R.id.iv_cover, R.id.tv_book_name);

  public final ImageView ivCover;
  public final TextView tvBookName;

  StoreItemCardLateralBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivCover = (ImageView) v[1];
    tvBookName = (TextView) v[2];
  }
}
