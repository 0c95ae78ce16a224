/*
 * Gives typed access to the pull-to-load list and the status view of the bonus-received layout,
 * and holds one view model. Slots 1 and 2 of the mapped array become the two fields, and
 * setVariable accepts only the bonusReceivedVM id.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.PullLoadMoreRecyclerView;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.viewmodel.BonusReceivedVM;

/** Views of layout/activity_bonus_received.xml that the code reads. */
public abstract class ActivityBonusReceivedBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.refresh_layout, R.id.status_layout);

  public final PullLoadMoreRecyclerView refreshLayout;
  public final StatusView statusLayout;

  /**
   * Plain storage: setting it stores the reference and triggers no refresh of the views here.
   */
  protected BonusReceivedVM mBonusReceivedVM;

  ActivityBonusReceivedBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    refreshLayout = (PullLoadMoreRecyclerView) v[1];
    statusLayout = (StatusView) v[2];
  }

  public void setBonusReceivedVM(BonusReceivedVM bonusReceivedVM) {
    mBonusReceivedVM = bonusReceivedVM;
  }

  public BonusReceivedVM getBonusReceivedVM() {
    return mBonusReceivedVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Other ids return false without touching the field; a null variable is stored and the call
    // still returns true.
    if (BR.bonusReceivedVM != variableId) {
      return false;
    }
    setBonusReceivedVM((BonusReceivedVM) variable);
    return true;
  }
}
