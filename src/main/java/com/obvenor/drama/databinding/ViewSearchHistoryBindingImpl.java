package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewSearchHistoryBindingImpl extends ViewSearchHistoryBinding {
  public ViewSearchHistoryBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 3, null, IDS));
  }
}
