/*
 * Exposes eleven views of recharge_item_sub_mixed as final fields, among them a ConstraintLayout,
 * a Lottie animation and a RollingTextView. IDS numbers the ids from 1 in list order. mapBindings
 * fills an array by that numbering, and the constructor casts slots 1 to 11 back in the same
 * order. RechargeItemSubMixedBindingImpl and RechargeItemSubMixedBindingLdrtlImpl both build it
 * with the same slot count and map.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.airbnb.lottie.LottieAnimationView;
import com.obvenor.drama.R;
import com.obvenor.drama.view.rollingtextview.RollingTextView;

/** Views of layout/recharge_item_sub_mixed.xml that the code reads. */
public abstract class RechargeItemSubMixedBinding extends SimpleBinding {
  /**
   * Appending an id here needs a matching field, a cast at the next index and a larger array size
   * in both implementations.
   */
  static final SparseIntArray IDS = ids(R.id.cl_root, R.id.lottie_view, R.id.rtv_price, R.id.tv_bottom_copy, R.id.tv_corner_mark, R.id.tv_currency, R.id.tv_origin_price, R.id.tv_price_desc, R.id.tv_rights_tag, R.id.tv_sub_des, R.id.tv_sub_unit);

  public final ConstraintLayout clRoot;
  public final LottieAnimationView lottieView;
  public final RollingTextView rtvPrice;
  public final TextView tvBottomCopy;
  public final TextView tvCornerMark;
  public final TextView tvCurrency;
  public final TextView tvOriginPrice;
  public final TextView tvPriceDesc;
  public final TextView tvRightsTag;
  public final TextView tvSubDes;
  public final TextView tvSubUnit;

  RechargeItemSubMixedBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    clRoot = (ConstraintLayout) v[1];
    lottieView = (LottieAnimationView) v[2];
    rtvPrice = (RollingTextView) v[3];
    tvBottomCopy = (TextView) v[4];
    tvCornerMark = (TextView) v[5];
    tvCurrency = (TextView) v[6];
    tvOriginPrice = (TextView) v[7];
    tvPriceDesc = (TextView) v[8];
    tvRightsTag = (TextView) v[9];
    tvSubDes = (TextView) v[10];
    tvSubUnit = (TextView) v[11];
  }
}
