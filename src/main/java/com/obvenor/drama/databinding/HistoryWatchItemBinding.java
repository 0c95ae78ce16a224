package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/history_watch_item.xml that the code reads. */
public abstract class HistoryWatchItemBinding extends SimpleBinding {

  HistoryWatchItemBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
