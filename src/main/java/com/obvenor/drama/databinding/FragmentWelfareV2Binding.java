package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/fragment_welfare_v2.xml that the code reads. */
public abstract class FragmentWelfareV2Binding extends SimpleBinding {

  FragmentWelfareV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
