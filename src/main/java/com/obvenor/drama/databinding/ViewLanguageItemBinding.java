package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_language_item.xml that the code reads. */
public abstract class ViewLanguageItemBinding extends SimpleBinding {

  ViewLanguageItemBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
