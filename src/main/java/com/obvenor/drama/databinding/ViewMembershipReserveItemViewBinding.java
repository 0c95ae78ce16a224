/*
 * Holds six views of a reserve item: cover and gradient images, a reserve icon, a reserve
 * LinearLayout, reserve text and time text. The constructor casts slots 1 to 6 of the 7-slot array
 * built by the Impl subclass, pairing each slot with the id at the same position in IDS.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_membership_reserve_item_view.xml that the code reads. */
public abstract class ViewMembershipReserveItemViewBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.iv_cover, R.id.iv_gradient, R.id.iv_reserve, R.id.ll_reserve, R.id.tv_reserve, R.id.tv_time);

  public final ImageView ivCover;
  public final ImageView ivGradient;
  public final ImageView ivReserve;
  public final LinearLayout llReserve;
  public final TextView tvReserve;
  public final TextView tvTime;

  ViewMembershipReserveItemViewBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivCover = (ImageView) v[1];
    ivGradient = (ImageView) v[2];
    ivReserve = (ImageView) v[3];
    llReserve = (LinearLayout) v[4];
    tvReserve = (TextView) v[5];
    tvTime = (TextView) v[6];
  }
}
