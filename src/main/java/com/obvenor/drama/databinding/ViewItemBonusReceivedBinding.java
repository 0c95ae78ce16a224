/*
 * Binds four TextViews of a received-bonus row, for coins, description, end time and time, from
 * slots 1 to 4 in the order of IDS. It also provides inflate, so callers can create the binding
 * from the layout resource.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.obvenor.drama.R;

/** Views of layout/view_item_bonus_received.xml that the code reads. */
public abstract class ViewItemBonusReceivedBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.tv_coins, R.id.tv_descr, R.id.tv_end_time, R.id.tv_time);

  public final TextView tvCoins;
  public final TextView tvDescr;
  public final TextView tvEndTime;
  public final TextView tvTime;

  ViewItemBonusReceivedBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    tvCoins = (TextView) v[1];
    tvDescr = (TextView) v[2];
    tvEndTime = (TextView) v[3];
    tvTime = (TextView) v[4];
  }

  /**
   * Builds the binding through DataBindingUtil for R.layout.view_item_bonus_received; root
   * supplies the parent, and the new view is attached to it only when attachToRoot is true.
   */
  public static ViewItemBonusReceivedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.view_item_bonus_received, root, attachToRoot);
  }
}
