package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/fragment_store_for_you.xml that the code reads. */
public abstract class FragmentStoreForYouBinding extends SimpleBinding {

  FragmentStoreForYouBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
