package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewSearchTitleBarBindingImpl extends ViewSearchTitleBarBinding {
  public ViewSearchTitleBarBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 4, null, IDS));
  }
}
