/*
 * Gives the membership points fragment typed fields for its twenty views, among them custom views
 * for member choice, privileges, reserve and points redemption. It also holds one
 * MembershipPointsVM data variable. The constructor reads slots 1 to 20 of the subclass's array in
 * the order of IDS. setVariable accepts only BR.membershipPointsVM and forwards it to the typed
 * setter, which stores the model for later reads through the getter.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.membership.view.MembershipPrivilegesView;
import com.obvenor.drama.membership.view.MembershipReserveView;
import com.obvenor.drama.uiwidget.DzLottieAnimationView;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.view.membership.MemberChoiceView;
import com.obvenor.drama.view.membership.PointsRedemptionView;
import com.obvenor.drama.viewmodel.MembershipPointsVM;

/** Views of layout/fragment_membership_points.xml that the code reads. */
public abstract class FragmentMembershipPointsBinding extends SimpleBinding {
  /**
   * There are twenty ids here, and the subclass passes 21 as the slot count. The casts below
   * follow this order.
   */
  static final SparseIntArray IDS = ids(R.id.cl_points, R.id.content_layout, R.id.fly_start_view, R.id.iv_opened_box, R.id.lav_box, R.id.member_choice_view, R.id.member_privileges_view, R.id.not_member_privileges_view, R.id.points_redemption_view, R.id.reserveView, R.id.status_view, R.id.subscribe_layout, R.id.subscribe_tag, R.id.top_layout, R.id.tv_box_desc, R.id.tv_claim_status, R.id.tv_get_points, R.id.tv_points, R.id.tv_rules, R.id.tv_subscribe_button_cover);

  public final ConstraintLayout clPoints;
  public final FrameLayout contentLayout;
  public final View flyStartView;
  public final ImageView ivOpenedBox;
  public final DzLottieAnimationView lavBox;
  /**
   * The field is typed by its fully qualified class name, and the cast in the constructor uses the
   * same type, so the two must change together.
   */
  public final com.obvenor.drama.view.membership.MemberChoiceComponent memberChoiceView;
  public final MembershipPrivilegesView memberPrivilegesView;
  /**
   * Shares its class with memberPrivilegesView but comes from a separate id,
   * not_member_privileges_view.
   */
  public final MembershipPrivilegesView notMemberPrivilegesView;
  public final com.obvenor.drama.view.membership.PointsRedemptionComponent pointsRedemptionView;
  public final MembershipReserveView reserveView;
  public final StatusView statusView;
  public final FrameLayout subscribeLayout;
  public final View subscribeTag;
  public final FrameLayout topLayout;
  public final TextView tvBoxDesc;
  public final TextView tvClaimStatus;
  public final TextView tvGetPoints;
  public final com.obvenor.drama.view.rollingtextview.RollingTextView tvPoints;
  public final TextView tvRules;
  public final TextView tvSubscribeButtonCover;

  /**
   * This field is null until a model is set. It is protected so subclasses can read it directly.
   */
  protected MembershipPointsVM mMembershipPointsVM;

  FragmentMembershipPointsBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    clPoints = (ConstraintLayout) v[1];
    contentLayout = (FrameLayout) v[2];
    flyStartView = (View) v[3];
    ivOpenedBox = (ImageView) v[4];
    lavBox = (DzLottieAnimationView) v[5];
    memberChoiceView = (com.obvenor.drama.view.membership.MemberChoiceComponent) v[6];
    memberPrivilegesView = (MembershipPrivilegesView) v[7];
    notMemberPrivilegesView = (MembershipPrivilegesView) v[8];
    pointsRedemptionView = (com.obvenor.drama.view.membership.PointsRedemptionComponent) v[9];
    reserveView = (MembershipReserveView) v[10];
    statusView = (StatusView) v[11];
    subscribeLayout = (FrameLayout) v[12];
    subscribeTag = (View) v[13];
    topLayout = (FrameLayout) v[14];
    tvBoxDesc = (TextView) v[15];
    tvClaimStatus = (TextView) v[16];
    tvGetPoints = (TextView) v[17];
    tvPoints = (com.obvenor.drama.view.rollingtextview.RollingTextView) v[18];
    tvRules = (TextView) v[19];
    tvSubscribeButtonCover = (TextView) v[20];
  }

  /**
   * Stores the reference only; this call refreshes no view.
   */
  public void setMembershipPointsVM(MembershipPointsVM membershipPointsVM) {
    mMembershipPointsVM = membershipPointsVM;
  }

  public MembershipPointsVM getMembershipPointsVM() {
    return mMembershipPointsVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Other ids return false and leave the model untouched. A matching id with a value of another
    // class throws ClassCastException, and null clears the model.
    if (BR.membershipPointsVM != variableId) {
      return false;
    }
    setMembershipPointsVM((MembershipPointsVM) variable);
    return true;
  }
}
