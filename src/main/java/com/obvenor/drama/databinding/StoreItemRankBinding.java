/*
 * Exposes five views of a ranked store item, the book name, corner tag, cover, a background View
 * and a rank icon, read from slots 1 to 5.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_item_rank.xml that the code reads. */
public abstract class StoreItemRankBinding extends SimpleBinding {
  /**
   * Ids ordered alphabetically to line up with v[1] through v[5] in the constructor.
   */
  static final SparseIntArray IDS = ids(R.id.book_name, R.id.corner_tag, R.id.cover, R.id.rank_background, R.id.rank_icon);

  public final TextView bookName;
  public final TextView cornerTag;
  public final ImageView cover;
  public final View rankBackground;
  public final ImageView rankIcon;

  StoreItemRankBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    bookName = (TextView) v[1];
    cornerTag = (TextView) v[2];
    cover = (ImageView) v[3];
    rankBackground = (View) v[4];
    rankIcon = (ImageView) v[5];
  }
}
