/*
 * Exposes eleven views of recharge_item_sub_only as typed fields, among them a RecyclerView, a
 * Lottie animation, a RollingTextView and a GradientTextView. IDS numbers the ids from 1 in list
 * order. mapBindings fills an array by that map, and the constructor casts slots 1 to 11 in the
 * same order. RechargeItemSubOnlyBindingImpl and RechargeItemSubOnlyBindingLdrtlImpl both build it
 * with a twelve-slot array.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.obvenor.drama.R;
import com.obvenor.drama.uiwidget.GradientTextView;
import com.obvenor.drama.view.rollingtextview.RollingTextView;

/** Views of layout/recharge_item_sub_only.xml that the code reads. */
public abstract class RechargeItemSubOnlyBinding extends SimpleBinding {
  /**
   * For example, rv_rights is fourth in the list, so rvRights reads v[4]; tv_sub_unit is last, at
   * 11.
   */
  static final SparseIntArray IDS = ids(R.id.layout_item, R.id.lottie_view, R.id.rolling_price, R.id.rv_rights, R.id.tv_bottom_copy, R.id.tv_corner_mark, R.id.tv_currency, R.id.tv_origin_price, R.id.tv_promotion, R.id.tv_sub_des, R.id.tv_sub_unit);

  public final FrameLayout layoutItem;
  public final LottieAnimationView lottieView;
  public final RollingTextView rollingPrice;
  public final RecyclerView rvRights;
  public final TextView tvBottomCopy;
  public final TextView tvCornerMark;
  public final TextView tvCurrency;
  public final TextView tvOriginPrice;
  public final TextView tvPromotion;
  public final GradientTextView tvSubDes;
  public final TextView tvSubUnit;

  /**
   * A view missing from the layout leaves its field null.
   */
  RechargeItemSubOnlyBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    layoutItem = (FrameLayout) v[1];
    lottieView = (LottieAnimationView) v[2];
    rollingPrice = (RollingTextView) v[3];
    rvRights = (RecyclerView) v[4];
    tvBottomCopy = (TextView) v[5];
    tvCornerMark = (TextView) v[6];
    tvCurrency = (TextView) v[7];
    tvOriginPrice = (TextView) v[8];
    tvPromotion = (TextView) v[9];
    tvSubDes = (GradientTextView) v[10];
    tvSubUnit = (TextView) v[11];
  }
}
