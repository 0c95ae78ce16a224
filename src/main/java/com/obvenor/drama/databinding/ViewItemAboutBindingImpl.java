/*
 * Builds from root[0] with a 3-slot array and IDS, covering tvName at index 1 and tvTip at index
 * 2.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewItemAboutBindingImpl extends ViewItemAboutBinding {
  public ViewItemAboutBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 3, null, IDS));
  }
}
