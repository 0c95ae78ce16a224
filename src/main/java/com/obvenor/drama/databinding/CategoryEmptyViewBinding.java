package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/category_empty_view.xml that the code reads. */
public abstract class CategoryEmptyViewBinding extends SimpleBinding {

  CategoryEmptyViewBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
