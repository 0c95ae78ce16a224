/*
 * Casts one ImageView and six TextViews from slots v[1] to v[7] of the mapped array into public
 * fields; the class binds no variable and adds no behaviour.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/item_membership_product.xml that the code reads. */
public abstract class ItemMembershipProductBinding extends SimpleBinding {
  /**
   * Seven ids in cast order; because six of them are TextViews, a reordering here would go
   * unnoticed at runtime and fill the wrong fields.
   */
  static final SparseIntArray IDS = ids(R.id.iv_bg, R.id.tv_currency, R.id.tv_des, R.id.tv_label, R.id.tv_origin_price, R.id.tv_price, R.id.tv_unit);

  public final ImageView ivBg;
  public final TextView tvCurrency;
  public final TextView tvDes;
  public final TextView tvLabel;
  public final TextView tvOriginPrice;
  public final TextView tvPrice;
  public final TextView tvUnit;

  ItemMembershipProductBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivBg = (ImageView) v[1];
    tvCurrency = (TextView) v[2];
    tvDes = (TextView) v[3];
    tvLabel = (TextView) v[4];
    tvOriginPrice = (TextView) v[5];
    tvPrice = (TextView) v[6];
    tvUnit = (TextView) v[7];
  }
}
