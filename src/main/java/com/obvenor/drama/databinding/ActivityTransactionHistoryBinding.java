/*
 * Exposes a load-more list and a status view of the transaction history layout. It carries one
 * TransactionHistoryVM, which is set through setViewModel or through setVariable with
 * BR.viewModel.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.PullLoadMoreRecyclerView;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.viewmodel.TransactionHistoryVM;

/** Views of layout/activity_transaction_history.xml that the code reads. */
public abstract class ActivityTransactionHistoryBinding extends SimpleBinding {
  /**
   * Order matches the constructor: refresh_layout then state_layout, read from slots 1 and 2.
   */
  static final SparseIntArray IDS = ids(R.id.refresh_layout, R.id.state_layout);

  public final PullLoadMoreRecyclerView refreshLayout;
  public final StatusView stateLayout;

  protected TransactionHistoryVM mViewModel;

  ActivityTransactionHistoryBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    refreshLayout = (PullLoadMoreRecyclerView) v[1];
    stateLayout = (StatusView) v[2];
  }

  public void setViewModel(TransactionHistoryVM viewModel) {
    mViewModel = viewModel;
  }

  public TransactionHistoryVM getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for any id but BR.viewModel. Passing null with that id clears mViewModel and
    // still returns true.
    if (BR.viewModel != variableId) {
      return false;
    }
    setViewModel((TransactionHistoryVM) variable);
    return true;
  }
}
