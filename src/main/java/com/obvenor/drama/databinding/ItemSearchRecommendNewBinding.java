/*
 * Holds one ImageView and three TextViews cast from slots v[1] to v[4] of the array the Impl
 * subclass maps; no variable is bound.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/item_search_recommend_new.xml that the code reads. */
public abstract class ItemSearchRecommendNewBinding extends SimpleBinding {
  /**
   * tagLayout is cast to TextView, so the tag_layout view must be a TextView or the constructor
   * throws.
   */
  static final SparseIntArray IDS = ids(R.id.iv_cover, R.id.tag_layout, R.id.tv_name, R.id.tv_protagonist);

  public final ImageView ivCover;
  public final TextView tagLayout;
  public final TextView tvName;
  public final TextView tvProtagonist;

  ItemSearchRecommendNewBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivCover = (ImageView) v[1];
    tagLayout = (TextView) v[2];
    tvName = (TextView) v[3];
    tvProtagonist = (TextView) v[4];
  }
}
