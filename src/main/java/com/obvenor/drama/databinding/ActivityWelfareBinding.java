/*
 * Exposes the single ViewPager2 of the welfare layout, taken from slot 1 of the array the Impl
 * builds. No variable is bound.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;
import com.obvenor.drama.R;

/** Views of layout/activity_welfare.xml that the code reads. */
public abstract class ActivityWelfareBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.view_pager);

  public final ViewPager2 viewPager;

  ActivityWelfareBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    viewPager = (ViewPager2) v[1];
  }
}
