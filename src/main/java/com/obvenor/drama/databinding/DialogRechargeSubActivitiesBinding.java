/*
 * Exposes the thirteen views of the recharge subscription activities dialog as typed fields: two
 * FrameLayouts, a close ImageView and ten TextViews. The constructor reads slots 1 to 13 of the
 * subclass's array in the same order as IDS, and leaves slot 0 unread.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/dialog_recharge_sub_activities.xml that the code reads. */
public abstract class DialogRechargeSubActivitiesBinding extends SimpleBinding {
  /**
   * There are thirteen ids here, so the subclass passes a slot count of 14.
   */
  static final SparseIntArray IDS = ids(R.id.content_background, R.id.content_layout, R.id.iv_close, R.id.tv_bottom_copy, R.id.tv_countdown, R.id.tv_currency, R.id.tv_origin_price, R.id.tv_period, R.id.tv_price, R.id.tv_sub_des, R.id.tv_sub_now, R.id.tv_tips, R.id.tv_title);

  public final FrameLayout contentBackground;
  public final FrameLayout contentLayout;
  public final ImageView ivClose;
  public final TextView tvBottomCopy;
  public final TextView tvCountdown;
  public final TextView tvCurrency;
  public final TextView tvOriginPrice;
  public final TextView tvPeriod;
  public final TextView tvPrice;
  public final TextView tvSubDes;
  public final TextView tvSubNow;
  public final TextView tvTips;
  public final TextView tvTitle;

  /**
   * Each cast runs once. A view of another class at any slot throws ClassCastException while the
   * dialog binding is built.
   */
  DialogRechargeSubActivitiesBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    contentBackground = (FrameLayout) v[1];
    contentLayout = (FrameLayout) v[2];
    ivClose = (ImageView) v[3];
    tvBottomCopy = (TextView) v[4];
    tvCountdown = (TextView) v[5];
    tvCurrency = (TextView) v[6];
    tvOriginPrice = (TextView) v[7];
    tvPeriod = (TextView) v[8];
    tvPrice = (TextView) v[9];
    tvSubDes = (TextView) v[10];
    tvSubNow = (TextView) v[11];
    tvTips = (TextView) v[12];
    tvTitle = (TextView) v[13];
  }
}
