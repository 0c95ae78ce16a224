/*
 * Holds nine views of layout_store_titlebar and offers a static inflate that returns this binding.
 * The constructor reads each view from the array mapBindings filled using IDS, where list order
 * gives indices 1 to 9. No bindings run, so these fields are the only way callers reach the views.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.airbnb.lottie.LottieAnimationView;
import com.obvenor.drama.R;
import com.obvenor.drama.view.store.StoreTabLayout;

/** Views of layout/layout_store_titlebar.xml that the code reads. */
public abstract class LayoutStoreTitlebarBinding extends SimpleBinding {
  /**
   * search_view is slot 2 and title_bar_bg is slot 9. The V2 binding lists the same ids in the
   * same order.
   */
  static final SparseIntArray IDS = ids(R.id.lav_welfare, R.id.search_view, R.id.member_icon, R.id.member_discount_text, R.id.welfare_coins_text, R.id.welfare_dot, R.id.tab_layout, R.id.search_switcher, R.id.title_bar_bg);

  public final LottieAnimationView lavWelfare;
  public final View searchView;
  public final ImageView memberIcon;
  public final TextView memberDiscountText;
  public final TextView welfareCoinsText;
  public final View welfareDot;
  public final StoreTabLayout tabLayout;
  public final TextSwitcher searchSwitcher;
  public final View titleBarBg;

  LayoutStoreTitlebarBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    lavWelfare = (LottieAnimationView) v[1];
    searchView = (View) v[2];
    memberIcon = (ImageView) v[3];
    memberDiscountText = (TextView) v[4];
    welfareCoinsText = (TextView) v[5];
    welfareDot = (View) v[6];
    tabLayout = (StoreTabLayout) v[7];
    searchSwitcher = (TextSwitcher) v[8];
    titleBarBg = (View) v[9];
  }

  /**
   * attachToRoot works as in LayoutInflater: when it is true, the inflated view is added to root.
   */
  public static LayoutStoreTitlebarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_store_titlebar, root, attachToRoot);
  }
}
