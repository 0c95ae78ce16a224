/*
 * Binds the ranking fragment's list, refresh layout and status view, cast from slots 1 to 3 in the
 * order of IDS. It also holds one RankingVM data variable.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.viewmodel.RankingVM;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Views of layout/fragment_ranking.xml that the code reads. */
public abstract class FragmentRankingBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.recyclerView, R.id.refresh_layout, R.id.status_view);

  public final RecyclerView recyclerView;
  public final SmartRefreshLayout refreshLayout;
  public final StatusView statusView;

  /**
   * This field is null until set through setRankingVM or setVariable.
   */
  protected RankingVM mRankingVM;

  FragmentRankingBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    recyclerView = (RecyclerView) v[1];
    refreshLayout = (SmartRefreshLayout) v[2];
    statusView = (StatusView) v[3];
  }

  public void setRankingVM(RankingVM rankingVM) {
    mRankingVM = rankingVM;
  }

  public RankingVM getRankingVM() {
    return mRankingVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any id except BR.rankingVM returns false and leaves the model alone. A match casts the
    // value, so an object of another class throws ClassCastException, and null clears the field.
    if (BR.rankingVM != variableId) {
      return false;
    }
    setRankingVM((RankingVM) variable);
    return true;
  }
}
