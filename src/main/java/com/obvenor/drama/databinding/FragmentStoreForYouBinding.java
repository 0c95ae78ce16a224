/*
 * Exposes a RecyclerView and a SmartRefreshLayout cast from slots v[1] and v[2] of the array the
 * Impl subclass maps.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Views of layout/fragment_store_for_you.xml that the code reads. */
public abstract class FragmentStoreForYouBinding extends SimpleBinding {
  /**
   * Order matches the casts; the Impl's count of 3 covers slot 0 plus these two ids.
   */
  static final SparseIntArray IDS = ids(R.id.recyclerView, R.id.refresh_layout);

  public final RecyclerView recyclerView;
  public final SmartRefreshLayout refreshLayout;

  FragmentStoreForYouBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    recyclerView = (RecyclerView) v[1];
    refreshLayout = (SmartRefreshLayout) v[2];
  }
}
