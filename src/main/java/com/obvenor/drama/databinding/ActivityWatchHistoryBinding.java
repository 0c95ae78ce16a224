/*
 * Provides typed references to five views of the watch history layout: a CollectionManagerView, a
 * plain View, a load-more list, a status view and a title bar. No variable is bound.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.obvenor.drama.view.CollectionManagerView;
import com.obvenor.drama.view.PullLoadMoreRecyclerView;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.view.TitleBarComponent;

/** Views of layout/activity_watch_history.xml that the code reads. */
public abstract class ActivityWatchHistoryBinding extends SimpleBinding {
  /**
   * Listed in the order the constructor reads slots 1 to 5. The Impl passes 6.
   */
  static final SparseIntArray IDS = ids(R.id.collection_manager, R.id.manage_bar, R.id.refresh_layout, R.id.status_view, R.id.title_bar);

  public final CollectionManagerView collectionManager;
  public final View manageBar;
  public final PullLoadMoreRecyclerView refreshLayout;
  public final StatusView statusView;
  public final TitleBarComponent titleBar;

  ActivityWatchHistoryBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    collectionManager = (CollectionManagerView) v[1];
    // manageBar is kept as a plain View, so any view type at that slot passes the cast.
    manageBar = (View) v[2];
    refreshLayout = (PullLoadMoreRecyclerView) v[3];
    statusView = (StatusView) v[4];
    titleBar = (TitleBarComponent) v[5];
  }
}
