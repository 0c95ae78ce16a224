/*
 * Binds a RecyclerView from slot 1 and a title TextView from slot 2, following the order of
 * recyclerView and title_view in IDS. The Impl subclass asks mapBindings for 3 slots.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.R;

/** Views of layout/view_membership_reserve.xml that the code reads. */
public abstract class ViewMembershipReserveBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.recyclerView, R.id.title_view);

  public final RecyclerView recyclerView;
  public final TextView titleView;

  ViewMembershipReserveBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    recyclerView = (RecyclerView) v[1];
    titleView = (TextView) v[2];
  }
}
