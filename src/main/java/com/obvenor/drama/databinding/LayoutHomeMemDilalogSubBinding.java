/*
 * Exposes nine views of layout_home_mem_dilalog_sub as typed fields: one FrameLayout and eight
 * TextViews. The IDS order sets each view's slot from 1 to 9, and the constructor reads the slots
 * back in that order.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/layout_home_mem_dilalog_sub.xml that the code reads. */
public abstract class LayoutHomeMemDilalogSubBinding extends SimpleBinding {
  /**
   * For example, tv_badge gets index 2 here, so the constructor reads it from v[2]. A view absent
   * from the layout leaves its field null.
   */
  static final SparseIntArray IDS = ids(R.id.badge_layout, R.id.tv_badge, R.id.tv_countdown_hint, R.id.tv_origin_price, R.id.tv_price_digits, R.id.tv_sku_price, R.id.tv_sub_des, R.id.tv_sub_title, R.id.tv_sub_unit);

  public final FrameLayout badgeLayout;
  public final TextView tvBadge;
  public final TextView tvCountdownHint;
  public final TextView tvOriginPrice;
  public final TextView tvPriceDigits;
  public final TextView tvSkuPrice;
  public final TextView tvSubDes;
  public final TextView tvSubTitle;
  public final TextView tvSubUnit;

  LayoutHomeMemDilalogSubBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    badgeLayout = (FrameLayout) v[1];
    tvBadge = (TextView) v[2];
    tvCountdownHint = (TextView) v[3];
    tvOriginPrice = (TextView) v[4];
    tvPriceDigits = (TextView) v[5];
    tvSkuPrice = (TextView) v[6];
    tvSubDes = (TextView) v[7];
    tvSubTitle = (TextView) v[8];
    tvSubUnit = (TextView) v[9];
  }
}
