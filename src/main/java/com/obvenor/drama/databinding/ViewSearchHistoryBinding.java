package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.chip.ChipGroup;
import com.obvenor.drama.R;

/** Views of layout/view_search_history.xml that the code reads. */
public abstract class ViewSearchHistoryBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.history_container, R.id.iv_delete);

  public final ChipGroup historyContainer;
  public final ImageView ivDelete;

  ViewSearchHistoryBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    historyContainer = (ChipGroup) v[1];
    ivDelete = (ImageView) v[2];
  }
}
