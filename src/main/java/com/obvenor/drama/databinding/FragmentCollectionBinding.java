/*
 * Holds the collection fragment's list, refresh layout and two status views as typed fields, cast
 * from slots 1 to 4 of the subclass's array in the order of IDS.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.R;
import com.obvenor.drama.view.StatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Views of layout/fragment_collection.xml that the code reads. */
public abstract class FragmentCollectionBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.recyclerView, R.id.refresh_layout, R.id.state_view, R.id.status_view);

  public final RecyclerView recyclerView;
  public final SmartRefreshLayout refreshLayout;
  /**
   * stateView and statusView are separate StatusView instances, bound from the ids state_view and
   * status_view.
   */
  public final StatusView stateView;
  public final StatusView statusView;

  FragmentCollectionBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    recyclerView = (RecyclerView) v[1];
    refreshLayout = (SmartRefreshLayout) v[2];
    stateView = (StatusView) v[3];
    statusView = (StatusView) v[4];
  }
}
