/*
 * Gives typed access to the network error status view and the pull-to-load list of the
 * points-detail layout, and holds a PointsDetailVM. Slots 1 and 2 become the fields, and
 * setVariable stores the model only for the pointsDetailVM id.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.PullLoadMoreRecyclerView;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.viewmodel.PointsDetailVM;

/** Views of layout/activity_points_detail.xml that the code reads. */
public abstract class ActivityPointsDetailBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.net_error_view, R.id.refresh_layout);

  public final StatusView netErrorView;
  public final PullLoadMoreRecyclerView refreshLayout;

  /**
   * Plain storage for the getter; assigning it triggers nothing else here.
   */
  protected PointsDetailVM mPointsDetailVM;

  ActivityPointsDetailBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    netErrorView = (StatusView) v[1];
    refreshLayout = (PullLoadMoreRecyclerView) v[2];
  }

  public void setPointsDetailVM(PointsDetailVM pointsDetailVM) {
    mPointsDetailVM = pointsDetailVM;
  }

  public PointsDetailVM getPointsDetailVM() {
    return mPointsDetailVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Other ids return false without changing the field; the wrong type fails the cast.
    if (BR.pointsDetailVM != variableId) {
      return false;
    }
    setPointsDetailVM((PointsDetailVM) variable);
    return true;
  }
}
