package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewTitleBarBindingImpl extends ViewTitleBarBinding {
  public ViewTitleBarBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 6, null, IDS));
  }
}
