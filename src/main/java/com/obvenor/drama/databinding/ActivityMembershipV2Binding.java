/*
 * Binds six views of the second membership layout, including the subscribe button view, and holds
 * a MembershipVM. The Impl maps the root through IDS into seven slots, the constructor casts slots
 * 1 to 6 into the fields, and setVariable stores the model only under the membershipVM id.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.membership.view.MembershipProductBtnView;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.viewmodel.MembershipVM;

/** Views of layout/activity_membership_v2.xml that the code reads. */
public abstract class ActivityMembershipV2Binding extends SimpleBinding {
  /**
   * The ids are listed in the same order the constructor reads slots 1 to 6; adding a view needs a
   * new id here, a cast at slot 7 and a larger count in the Impl.
   */
  static final SparseIntArray IDS = ids(R.id.btn_subscribe, R.id.iv_back, R.id.layout_top, R.id.ll_container, R.id.scroll_view, R.id.status_view);

  public final MembershipProductBtnView btnSubscribe;
  public final ImageView ivBack;
  public final FrameLayout layoutTop;
  public final LinearLayout llContainer;
  public final NestedScrollView scrollView;
  public final StatusView statusView;

  /**
   * Only stored and returned; no code here observes it or pushes its data into the views.
   */
  protected MembershipVM mMembershipVM;

  ActivityMembershipV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    btnSubscribe = (MembershipProductBtnView) v[1];
    ivBack = (ImageView) v[2];
    layoutTop = (FrameLayout) v[3];
    llContainer = (LinearLayout) v[4];
    scrollView = (NestedScrollView) v[5];
    statusView = (StatusView) v[6];
  }

  public void setMembershipVM(MembershipVM membershipVM) {
    mMembershipVM = membershipVM;
  }

  public MembershipVM getMembershipVM() {
    return mMembershipVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for any id but membershipVM; a mistyped value throws ClassCastException, and
    // null is stored and returns true.
    if (BR.membershipVM != variableId) {
      return false;
    }
    setMembershipVM((MembershipVM) variable);
    return true;
  }
}
