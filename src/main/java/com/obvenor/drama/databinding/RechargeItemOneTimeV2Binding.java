/*
 * Exposes the coin icon and four text views of recharge_item_one_time_v2, cast from the array
 * mapBindings fills by IDS.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/recharge_item_one_time_v2.xml that the code reads. */
public abstract class RechargeItemOneTimeV2Binding extends SimpleBinding {
  /**
   * List order sets the slots, iv_coin at 1 through tv_price at 5, matching v[1] to v[5] below.
   */
  static final SparseIntArray IDS = ids(R.id.iv_coin, R.id.tv_bonus, R.id.tv_coins, R.id.tv_corner_mark, R.id.tv_price);

  public final ImageView ivCoin;
  public final TextView tvBonus;
  public final TextView tvCoins;
  public final TextView tvCornerMark;
  public final TextView tvPrice;

  /**
   * A missing view leaves its field null rather than throwing.
   */
  RechargeItemOneTimeV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivCoin = (ImageView) v[1];
    tvBonus = (TextView) v[2];
    tvCoins = (TextView) v[3];
    tvCornerMark = (TextView) v[4];
    tvPrice = (TextView) v[5];
  }
}
