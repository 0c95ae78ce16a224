/*
 * Exposes the thirty-one views of the mine fragment as typed fields, eleven LinearLayouts and ten
 * TextViews among them. It also holds one MineVM under the data variable msVM. The constructor
 * casts slots 1 to 31 of the subclass's array in the same order as IDS. setVariable forwards a
 * matching id to setMsVM.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.viewmodel.MineVM;

/** Views of layout/fragment_mine.xml that the code reads. */
public abstract class FragmentMineBinding extends SimpleBinding {
  /**
   * Each view's slot equals its position in this list, counting from 1. The subclass passes 32,
   * one more than the thirty-one ids, so the last cast, viewWelfareDot, reads slot 31.
   */
  static final SparseIntArray IDS = ids(R.id.cl_card_default, R.id.cl_card_info, R.id.cl_top, R.id.iv_card_bg, R.id.iv_coins, R.id.iv_copy, R.id.iv_head, R.id.ll_activity_center, R.id.ll_card_detail, R.id.ll_download, R.id.ll_language_setting, R.id.ll_my_wallet, R.id.ll_online_service, R.id.ll_redeem_code, R.id.ll_setting, R.id.ll_top_up, R.id.ll_watch_history, R.id.ll_welfare, R.id.membership_layout, R.id.rv_rights, R.id.tv_bubble_tips, R.id.tv_coins, R.id.tv_login_tip, R.id.tv_membership_balance, R.id.tv_membership_button, R.id.tv_membership_time, R.id.tv_membership_title, R.id.tv_nickname, R.id.tv_user_id, R.id.tv_welfare_coins, R.id.view_welfare_dot);

  public final ConstraintLayout clCardDefault;
  public final ConstraintLayout clCardInfo;
  public final ConstraintLayout clTop;
  public final ImageView ivCardBg;
  public final ImageView ivCoins;
  public final ImageView ivCopy;
  public final ImageView ivHead;
  public final LinearLayout llActivityCenter;
  public final LinearLayout llCardDetail;
  public final LinearLayout llDownload;
  public final LinearLayout llLanguageSetting;
  public final LinearLayout llMyWallet;
  public final LinearLayout llOnlineService;
  public final LinearLayout llRedeemCode;
  public final LinearLayout llSetting;
  public final LinearLayout llTopUp;
  public final LinearLayout llWatchHistory;
  public final LinearLayout llWelfare;
  public final FrameLayout membershipLayout;
  public final RecyclerView rvRights;
  public final TextView tvBubbleTips;
  public final TextView tvCoins;
  public final TextView tvLoginTip;
  public final TextView tvMembershipBalance;
  public final TextView tvMembershipButton;
  public final TextView tvMembershipTime;
  public final TextView tvMembershipTitle;
  public final TextView tvNickname;
  public final TextView tvUserId;
  public final TextView tvWelfareCoins;
  public final View viewWelfareDot;

  /**
   * Holds the MineVM bound as msVM. It is null until set, and protected so subclasses can read it
   * directly.
   */
  protected MineVM mMsVM;

  /**
   * If the view at one of these ids has a different class, this constructor throws
   * ClassCastException. Changing a view's class in the XML therefore means changing its field type
   * and cast too.
   */
  FragmentMineBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    clCardDefault = (ConstraintLayout) v[1];
    clCardInfo = (ConstraintLayout) v[2];
    clTop = (ConstraintLayout) v[3];
    ivCardBg = (ImageView) v[4];
    ivCoins = (ImageView) v[5];
    ivCopy = (ImageView) v[6];
    ivHead = (ImageView) v[7];
    llActivityCenter = (LinearLayout) v[8];
    llCardDetail = (LinearLayout) v[9];
    llDownload = (LinearLayout) v[10];
    llLanguageSetting = (LinearLayout) v[11];
    llMyWallet = (LinearLayout) v[12];
    llOnlineService = (LinearLayout) v[13];
    llRedeemCode = (LinearLayout) v[14];
    llSetting = (LinearLayout) v[15];
    llTopUp = (LinearLayout) v[16];
    llWatchHistory = (LinearLayout) v[17];
    llWelfare = (LinearLayout) v[18];
    membershipLayout = (FrameLayout) v[19];
    rvRights = (RecyclerView) v[20];
    tvBubbleTips = (TextView) v[21];
    tvCoins = (TextView) v[22];
    tvLoginTip = (TextView) v[23];
    tvMembershipBalance = (TextView) v[24];
    tvMembershipButton = (TextView) v[25];
    tvMembershipTime = (TextView) v[26];
    tvMembershipTitle = (TextView) v[27];
    tvNickname = (TextView) v[28];
    tvUserId = (TextView) v[29];
    tvWelfareCoins = (TextView) v[30];
    viewWelfareDot = (View) v[31];
  }

  /**
   * Only stores the reference and sends no notification; nothing in this class reads the model.
   */
  public void setMsVM(MineVM msVM) {
    mMsVM = msVM;
  }

  /**
   * Returns whatever was last set, including null.
   */
  public MineVM getMsVM() {
    return mMsVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every other id, so a caller setting several variables can tell which ones
    // this layout declares. A matching id casts the value to MineVM and throws ClassCastException
    // on any other type.
    if (BR.msVM != variableId) {
      return false;
    }
    setMsVM((MineVM) variable);
    return true;
  }
}
