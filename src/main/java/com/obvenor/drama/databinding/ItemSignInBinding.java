/*
 * Gives typed access to the coin icon, bonus text and day text of item_sign_in, read from a mapped
 * array whose slots follow IDS.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/item_sign_in.xml that the code reads. */
public abstract class ItemSignInBinding extends SimpleBinding {
  /**
   * List order sets the indices: iv_coin is 1, tv_bonus is 2 and tv_day is 3.
   */
  static final SparseIntArray IDS = ids(R.id.iv_coin, R.id.tv_bonus, R.id.tv_day);

  public final ImageView ivCoin;
  public final TextView tvBonus;
  public final TextView tvDay;

  ItemSignInBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivCoin = (ImageView) v[1];
    tvBonus = (TextView) v[2];
    tvDay = (TextView) v[3];
  }
}
