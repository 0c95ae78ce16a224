package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/fragment_mylist.xml that the code reads. */
public abstract class FragmentMylistBinding extends SimpleBinding {

  FragmentMylistBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
