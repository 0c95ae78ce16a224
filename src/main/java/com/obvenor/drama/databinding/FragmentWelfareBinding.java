/*
 * Casts seventeen views out of the array the Impl subclass maps and carries one WelfareVM. The
 * Impl supplies slots 1 to 17, which are read here in IDS order, and slot 0 goes unread. The view
 * model is kept under the name webVM, so callers either bind it with BR.webVM through setVariable
 * or call setWebVM directly.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.viewmodel.WelfareVM;

/** Views of layout/fragment_welfare.xml that the code reads. */
public abstract class FragmentWelfareBinding extends SimpleBinding {
  /**
   * Seventeen ids in the order of the casts v[1] to v[17]; the Impl's count of 18 is this length
   * plus slot 0.
   */
  static final SparseIntArray IDS = ids(R.id.back_button, R.id.checked_days_text, R.id.coin_layout, R.id.coins_text, R.id.content_layout, R.id.finger_anim_view, R.id.header_layout, R.id.rules_button, R.id.sign_background, R.id.sign_button, R.id.sign_in_list, R.id.sign_layout, R.id.sign_text, R.id.sign_title, R.id.status_view, R.id.task_list, R.id.task_title);

  /**
   * Fields typed as plain View accept whatever view the layout holds, so code that needs a
   * TextView or other specific method must narrow them itself.
   */
  public final View backButton;
  public final View checkedDaysText;
  public final FrameLayout coinLayout;
  public final View coinsText;
  public final FrameLayout contentLayout;
  public final LottieAnimationView fingerAnimView;
  public final FrameLayout headerLayout;
  public final View rulesButton;
  public final View signBackground;
  public final View signButton;
  public final RecyclerView signInList;
  public final FrameLayout signLayout;
  public final TextView signText;
  public final View signTitle;
  public final StatusView statusView;
  public final RecyclerView taskList;
  public final View taskTitle;

  protected WelfareVM mWebVM;

  FragmentWelfareBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    backButton = (View) v[1];
    checkedDaysText = (View) v[2];
    coinLayout = (FrameLayout) v[3];
    coinsText = (View) v[4];
    contentLayout = (FrameLayout) v[5];
    fingerAnimView = (LottieAnimationView) v[6];
    headerLayout = (FrameLayout) v[7];
    rulesButton = (View) v[8];
    signBackground = (View) v[9];
    signButton = (View) v[10];
    signInList = (RecyclerView) v[11];
    signLayout = (FrameLayout) v[12];
    signText = (TextView) v[13];
    signTitle = (View) v[14];
    statusView = (StatusView) v[15];
    taskList = (RecyclerView) v[16];
    taskTitle = (View) v[17];
  }

  public void setWebVM(WelfareVM webVM) {
    mWebVM = webVM;
  }

  public WelfareVM getWebVM() {
    return mWebVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Other ids return false; a non-null value that is not a WelfareVM throws ClassCastException
    // before the field changes.
    if (BR.webVM != variableId) {
      return false;
    }
    setWebVM((WelfareVM) variable);
    return true;
  }
}
