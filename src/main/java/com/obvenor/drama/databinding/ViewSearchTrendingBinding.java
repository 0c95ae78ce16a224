package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_search_trending.xml that the code reads. */
public abstract class ViewSearchTrendingBinding extends SimpleBinding {

  ViewSearchTrendingBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
