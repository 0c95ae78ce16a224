package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_text_btn.xml that the code reads. */
public abstract class ViewTextBtnBinding extends SimpleBinding {

  ViewTextBtnBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
