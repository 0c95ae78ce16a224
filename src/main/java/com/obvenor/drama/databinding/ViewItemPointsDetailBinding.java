/*
 * Binds three TextViews of a points-detail row, for description, time and title, from slots 1 to 3
 * in the order their ids appear in IDS. The Impl subclass requests 4 slots so that index 3 exists.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_item_points_detail.xml that the code reads. */
public abstract class ViewItemPointsDetailBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.tv_points_desc, R.id.tv_time, R.id.tv_title);

  public final TextView tvPointsDesc;
  public final TextView tvTime;
  public final TextView tvTitle;

  ViewItemPointsDetailBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    tvPointsDesc = (TextView) v[1];
    tvTime = (TextView) v[2];
    tvTitle = (TextView) v[3];
  }
}
