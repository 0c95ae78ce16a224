/*
 * Reads the same seventeen ids as FragmentWelfareBinding, in the same order, but casts most of
 * them to narrower types such as TextView, FrameLayout and ConstraintLayout. No view model is
 * bound. Each cast runs once, in the constructor. A layout whose view differs from the declared
 * type therefore fails there with ClassCastException, not later at first use.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.obvenor.drama.R;
import com.obvenor.drama.view.StatusView;

/** Views of layout/fragment_welfare_v2.xml (the rewards page) that the code reads. */
public abstract class FragmentWelfareV2Binding extends SimpleBinding {
  /**
   * Must stay aligned with the casts v[1] to v[17] and with the count of 18 passed by the Impl
   * subclass.
   */
  static final SparseIntArray IDS = ids(R.id.back_button, R.id.checked_days_text, R.id.coin_layout, R.id.coins_text, R.id.content_layout, R.id.finger_anim_view, R.id.header_layout, R.id.rules_button, R.id.sign_background, R.id.sign_button, R.id.sign_in_list, R.id.sign_layout, R.id.sign_text, R.id.sign_title, R.id.status_view, R.id.task_list, R.id.task_title);

  public final TextView backButton;
  public final TextView checkedDaysText;
  public final FrameLayout coinLayout;
  public final TextView coinsText;
  public final ConstraintLayout contentLayout;
  public final LottieAnimationView fingerAnimView;
  public final FrameLayout headerLayout;
  public final TextView rulesButton;
  /**
   * signBackground is the only field here left as a plain View.
   */
  public final View signBackground;
  public final FrameLayout signButton;
  public final RecyclerView signInList;
  public final FrameLayout signLayout;
  public final TextView signText;
  public final TextView signTitle;
  public final StatusView statusView;
  public final RecyclerView taskList;
  public final TextView taskTitle;

  /**
   * Slot 0 is not read; slots 1 to 17 map one to one, in order, onto the fields above.
   */
  FragmentWelfareV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    backButton = (TextView) v[1];
    checkedDaysText = (TextView) v[2];
    coinLayout = (FrameLayout) v[3];
    coinsText = (TextView) v[4];
    contentLayout = (ConstraintLayout) v[5];
    fingerAnimView = (LottieAnimationView) v[6];
    headerLayout = (FrameLayout) v[7];
    rulesButton = (TextView) v[8];
    signBackground = (View) v[9];
    signButton = (FrameLayout) v[10];
    signInList = (RecyclerView) v[11];
    signLayout = (FrameLayout) v[12];
    signText = (TextView) v[13];
    signTitle = (TextView) v[14];
    statusView = (StatusView) v[15];
    taskList = (RecyclerView) v[16];
    taskTitle = (TextView) v[17];
  }
}
