package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewMylistBottomPushBindingImpl extends ViewMylistBottomPushBinding {
  public ViewMylistBottomPushBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 1, null, null));
  }
}
