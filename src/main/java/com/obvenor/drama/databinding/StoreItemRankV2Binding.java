/*
 * Keeps the book name, cover and rank icon of the v2 rank item, cast from slots 1 to 3 of the
 * mapped array.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_item_rank_v2.xml that the code reads. */
public abstract class StoreItemRankV2Binding extends SimpleBinding {
  /**
   * Three ids, in the order the constructor reads them.
   */
  static final SparseIntArray IDS = ids(R.id.book_name, R.id.cover, R.id.rank_icon);

  public final TextView bookName;
  public final ImageView cover;
  public final ImageView rankIcon;

  StoreItemRankV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    bookName = (TextView) v[1];
    cover = (ImageView) v[2];
    rankIcon = (ImageView) v[3];
  }
}
