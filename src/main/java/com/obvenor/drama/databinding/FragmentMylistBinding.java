/*
 * Holds typed fields for the eleven views of the my-list fragment: a TabLayout, a ViewPager2, two
 * ConstraintLayouts, an ImageView and six TextViews. The constructor reads slots 1 to 11 of the
 * subclass's array in the order of IDS.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.obvenor.drama.R;

/** Views of layout/fragment_mylist.xml that the code reads. */
public abstract class FragmentMylistBinding extends SimpleBinding {
  /**
   * There are eleven ids here, so the subclass passes a slot count of 12.
   */
  static final SparseIntArray IDS = ids(R.id.cl_manager_top, R.id.cl_push_tip, R.id.iv_push_close, R.id.tab_layout, R.id.tv_delete, R.id.tv_manager, R.id.tv_manager_done, R.id.tv_push_allow, R.id.tv_push_tip, R.id.tv_select_all, R.id.view_pager);

  public final ConstraintLayout clManagerTop;
  public final ConstraintLayout clPushTip;
  public final ImageView ivPushClose;
  public final TabLayout tabLayout;
  public final TextView tvDelete;
  public final TextView tvManager;
  public final TextView tvManagerDone;
  public final TextView tvPushAllow;
  public final TextView tvPushTip;
  public final TextView tvSelectAll;
  public final ViewPager2 viewPager;

  /**
   * All eleven fields are final and assigned once here. A view whose class does not match its cast
   * throws ClassCastException during construction.
   */
  FragmentMylistBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    clManagerTop = (ConstraintLayout) v[1];
    clPushTip = (ConstraintLayout) v[2];
    ivPushClose = (ImageView) v[3];
    tabLayout = (TabLayout) v[4];
    tvDelete = (TextView) v[5];
    tvManager = (TextView) v[6];
    tvManagerDone = (TextView) v[7];
    tvPushAllow = (TextView) v[8];
    tvPushTip = (TextView) v[9];
    tvSelectAll = (TextView) v[10];
    viewPager = (ViewPager2) v[11];
  }
}
