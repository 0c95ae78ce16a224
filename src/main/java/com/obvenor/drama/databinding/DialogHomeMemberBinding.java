/*
 * Exposes the twelve views of the home member dialog as typed final fields, set once in the
 * constructor from the slot array built by its subclass. The constructor reads slots 1 to 12 in
 * the same order as the ids in IDS, and slot 0 is not read here. To add a view, add its id, a
 * field, a cast from the next slot, and raise the count of 13 that the subclass passes.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.obvenor.drama.dialog.home.member.HomeMemberSubView;
import com.obvenor.drama.membership.view.MembershipProductBtnView;

/** Views of layout/dialog_home_member.xml that the code reads. */
public abstract class DialogHomeMemberBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.close_button, R.id.content_layout, R.id.member_sub_view, R.id.rootLayout, R.id.scroll_view, R.id.subscribe_button, R.id.tips_layout, R.id.tv_blocking_days, R.id.tv_manage_subscription, R.id.tv_sub_title, R.id.tv_tips, R.id.tv_title);

  public final View closeButton;
  public final FrameLayout contentLayout;
  public final HomeMemberSubView memberSubView;
  public final FrameLayout rootLayout;
  public final NestedScrollView scrollView;
  public final MembershipProductBtnView subscribeButton;
  public final FrameLayout tipsLayout;
  public final TextView tvBlockingDays;
  public final TextView tvManageSubscription;
  public final TextView tvSubTitle;
  public final TextView tvTips;
  public final TextView tvTitle;

  /**
   * Any slot that holds a view of another class throws ClassCastException here, while the binding
   * is being built.
   */
  DialogHomeMemberBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    closeButton = (View) v[1];
    contentLayout = (FrameLayout) v[2];
    memberSubView = (HomeMemberSubView) v[3];
    rootLayout = (FrameLayout) v[4];
    scrollView = (NestedScrollView) v[5];
    subscribeButton = (MembershipProductBtnView) v[6];
    tipsLayout = (FrameLayout) v[7];
    tvBlockingDays = (TextView) v[8];
    tvManageSubscription = (TextView) v[9];
    tvSubTitle = (TextView) v[10];
    tvTips = (TextView) v[11];
    tvTitle = (TextView) v[12];
  }
}
