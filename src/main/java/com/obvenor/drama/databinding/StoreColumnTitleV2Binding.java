package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/store_column_title_v2.xml that the code reads. */
public abstract class StoreColumnTitleV2Binding extends SimpleBinding {

  StoreColumnTitleV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
