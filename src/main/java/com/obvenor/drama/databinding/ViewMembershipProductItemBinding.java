/*
 * Holds seven views of a membership product card: a background view and text for the corner tag,
 * currency, original price, price, description and unit. tvPrice is a RollingTextView, so its slot
 * must hold that class, while bgView is typed View and accepts any view.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.obvenor.drama.view.rollingtextview.RollingTextView;

/** Views of layout/view_membership_product_item.xml that the code reads. */
public abstract class ViewMembershipProductItemBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.bg_view, R.id.tv_corner_tag, R.id.tv_currency, R.id.tv_origin_price, R.id.tv_price, R.id.tv_sub_des, R.id.tv_sub_unit);

  public final View bgView;
  public final TextView tvCornerTag;
  public final TextView tvCurrency;
  public final TextView tvOriginPrice;
  public final RollingTextView tvPrice;
  public final TextView tvSubDes;
  public final TextView tvSubUnit;

  /**
   * The casts run from v[1] to v[7], so the array from the Impl subclass must have at least 8
   * entries.
   */
  ViewMembershipProductItemBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    bgView = (View) v[1];
    tvCornerTag = (TextView) v[2];
    tvCurrency = (TextView) v[3];
    tvOriginPrice = (TextView) v[4];
    tvPrice = (RollingTextView) v[5];
    tvSubDes = (TextView) v[6];
    tvSubUnit = (TextView) v[7];
  }
}
