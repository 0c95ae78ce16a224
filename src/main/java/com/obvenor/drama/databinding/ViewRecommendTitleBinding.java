package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_recommend_title.xml that the code reads. */
public abstract class ViewRecommendTitleBinding extends SimpleBinding {

  ViewRecommendTitleBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
