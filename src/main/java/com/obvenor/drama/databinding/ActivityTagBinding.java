/*
 * Gives typed access to six views of the tag layout, two of them PullLoadMoreRecyclerView lists.
 * It also holds one TagVM variable, which setVariable fills when handed BR.TagVM.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.PullLoadMoreRecyclerView;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.view.TitleBarComponent;
import com.obvenor.drama.viewmodel.TagVM;

/** Views of layout/activity_tag.xml that the code reads. */
public abstract class ActivityTagBinding extends SimpleBinding {
  /**
   * The six IDs appear in the order the constructor reads slots 1 to 6. The Impl's count of 7 is
   * one above that.
   */
  static final SparseIntArray IDS = ids(R.id.latest, R.id.latest_recycler_view, R.id.status_view, R.id.title_bar, R.id.trending, R.id.trending_recycler_view);

  public final TextView latest;
  public final PullLoadMoreRecyclerView latestRecyclerView;
  public final StatusView statusView;
  public final TitleBarComponent titleBar;
  public final TextView trending;
  public final PullLoadMoreRecyclerView trendingRecyclerView;

  protected TagVM mTagVM;

  ActivityTagBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    latest = (TextView) v[1];
    latestRecyclerView = (PullLoadMoreRecyclerView) v[2];
    statusView = (StatusView) v[3];
    titleBar = (TitleBarComponent) v[4];
    trending = (TextView) v[5];
    trendingRecyclerView = (PullLoadMoreRecyclerView) v[6];
  }

  public void setTagVM(TagVM TagVM) {
    mTagVM = TagVM;
  }

  public TagVM getTagVM() {
    return mTagVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // BR.TagVM is compared as spelled, with the capital letter. Other ids return false and leave
    // mTagVM as it was.
    if (BR.TagVM != variableId) {
      return false;
    }
    setTagVM((TagVM) variable);
    return true;
  }
}
