/*
 * Maps the V2 title bar's root into ten slots: the root plus the nine IDS views.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class LayoutStoreTitlebarV2BindingImpl extends LayoutStoreTitlebarV2Binding {
  public LayoutStoreTitlebarV2BindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 10, null, IDS));
  }
}
