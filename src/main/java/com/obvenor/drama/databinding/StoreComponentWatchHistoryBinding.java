package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/store_component_watch_history.xml that the code reads. */
public abstract class StoreComponentWatchHistoryBinding extends SimpleBinding {

  StoreComponentWatchHistoryBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
