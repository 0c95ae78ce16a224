package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_item_transaction_history.xml that the code reads. */
public abstract class ViewItemTransactionHistoryBinding extends SimpleBinding {

  ViewItemTransactionHistoryBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
