/*
 * Requests 5 slots with IDS so the parent can cast indexes 1 to 4 into the header views.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewIntrodutionHeaderBindingImpl extends ViewIntrodutionHeaderBinding {
  public ViewIntrodutionHeaderBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 5, null, IDS));
  }
}
