/*
 * Gives typed access to four views, cast from slots v[1] to v[4] of the array the Impl subclass
 * maps; nothing is bound as a variable.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.R;
import com.obvenor.drama.view.StatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Views of layout/fragment_store_explore.xml that the code reads. */
public abstract class FragmentStoreExploreBinding extends SimpleBinding {
  /**
   * Same order as the casts below; ll_no_net and statusView share a type, so a mix-up between them
   * would still cast without error.
   */
  static final SparseIntArray IDS = ids(R.id.ll_no_net, R.id.recyclerView, R.id.refresh_layout, R.id.status_view);

  public final StatusView ll_no_net;
  public final RecyclerView recyclerView;
  public final SmartRefreshLayout refreshLayout;
  public final StatusView statusView;

  FragmentStoreExploreBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ll_no_net = (StatusView) v[1];
    recyclerView = (RecyclerView) v[2];
    refreshLayout = (SmartRefreshLayout) v[3];
    statusView = (StatusView) v[4];
  }
}
