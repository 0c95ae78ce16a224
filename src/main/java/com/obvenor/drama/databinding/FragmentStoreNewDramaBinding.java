/*
 * Holds a FrameLayout, two TextViews and a ViewPager2, cast in that order from slots v[1] to v[4]
 * of the array the Impl subclass maps; no variable is bound.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;
import com.obvenor.drama.R;

/** Views of layout/fragment_store_new_drama.xml that the code reads. */
public abstract class FragmentStoreNewDramaBinding extends SimpleBinding {
  /**
   * tv_coming_soon and tv_online are both TextViews, so swapping them here keeps the constructor
   * working but crosses the two fields.
   */
  static final SparseIntArray IDS = ids(R.id.reserve_layout, R.id.tv_coming_soon, R.id.tv_online, R.id.view_pager);

  public final FrameLayout reserveLayout;
  public final TextView tvComingSoon;
  public final TextView tvOnline;
  public final ViewPager2 viewPager;

  FragmentStoreNewDramaBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    reserveLayout = (FrameLayout) v[1];
    tvComingSoon = (TextView) v[2];
    tvOnline = (TextView) v[3];
    viewPager = (ViewPager2) v[4];
  }
}
