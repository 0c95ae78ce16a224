/*
 * Asks mapBindings for 7 slots with IDS, one more than the highest index, v[6], that the parent
 * reads.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewDownloadResultItemBindingImpl extends ViewDownloadResultItemBinding {
  public ViewDownloadResultItemBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 7, null, IDS));
  }
}
