package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_search_recommend.xml that the code reads. */
public abstract class ViewSearchRecommendBinding extends SimpleBinding {

  ViewSearchRecommendBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
