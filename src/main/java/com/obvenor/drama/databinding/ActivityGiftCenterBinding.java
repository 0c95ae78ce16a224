/*
 * Exposes the back button, top background, tab layout, points text and pager of the gift-center
 * layout, and holds one view model. The Impl maps views through IDS, the constructor casts slots 1
 * to 5, and setVariable stores the model only for the giftCenterVM id.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.base.BaseViewModel;

/** Views of layout/activity_gift_center.xml that the code reads. */
public abstract class ActivityGiftCenterBinding extends SimpleBinding {
  /**
   * The five ids follow the order of the casts to slots 1 to 5 below.
   */
  static final SparseIntArray IDS = ids(R.id.iv_back, R.id.iv_top_bg, R.id.tab_layout, R.id.tv_fly_points, R.id.view_pager);

  public final ImageView ivBack;
  public final ImageView ivTopBg;
  public final TabLayout tabLayout;
  public final TextView tvFlyPoints;
  public final ViewPager2 viewPager;

  /**
   * Typed as BaseViewModel, so setVariable accepts any subclass of it under the giftCenterVM id.
   */
  protected BaseViewModel mGiftCenterVM;

  ActivityGiftCenterBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivBack = (ImageView) v[1];
    ivTopBg = (ImageView) v[2];
    tabLayout = (TabLayout) v[3];
    tvFlyPoints = (TextView) v[4];
    viewPager = (ViewPager2) v[5];
  }

  public void setGiftCenterVM(BaseViewModel giftCenterVM) {
    mGiftCenterVM = giftCenterVM;
  }

  public BaseViewModel getGiftCenterVM() {
    return mGiftCenterVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Other ids return false; a value that is not a BaseViewModel fails the cast, and null is
    // stored.
    if (BR.giftCenterVM != variableId) {
      return false;
    }
    setGiftCenterVM((BaseViewModel) variable);
    return true;
  }
}
