/*
 * Gives typed access to the bottom navigation bar, the edit bar with its delete and select-all
 * buttons, and five tab text views of the main layout. It keeps no view model and does not
 * override setVariable, so the constructor's casts of slots 1 to 9 are all it does.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/activity_main.xml that the code reads. */
public abstract class ActivityMainBinding extends SimpleBinding {
  /**
   * Nine ids, taken in the same order as the casts to slots 1 to 9.
   */
  static final SparseIntArray IDS = ids(R.id.ll_bottom_nav, R.id.ll_edit_bar, R.id.tv_delete, R.id.tv_select_all, R.id.tv_tab_discover, R.id.tv_tab_for_you, R.id.tv_tab_my_list, R.id.tv_tab_profile, R.id.tv_tab_rewards);

  public final LinearLayout llBottomNav;
  public final LinearLayout llEditBar;
  public final TextView tvDelete;
  public final TextView tvSelectAll;
  public final TextView tvTabDiscover;
  public final TextView tvTabForYou;
  public final TextView tvTabMyList;
  public final TextView tvTabProfile;
  public final TextView tvTabRewards;

  ActivityMainBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    llBottomNav = (LinearLayout) v[1];
    llEditBar = (LinearLayout) v[2];
    tvDelete = (TextView) v[3];
    tvSelectAll = (TextView) v[4];
    tvTabDiscover = (TextView) v[5];
    tvTabForYou = (TextView) v[6];
    tvTabMyList = (TextView) v[7];
    tvTabProfile = (TextView) v[8];
    tvTabRewards = (TextView) v[9];
  }
}
