/*
 * Takes root[0] as the binding root and maps the whole root array into 4 slots. An empty array
 * throws before mapping.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class AdTaskRewardProgressBindingImpl extends AdTaskRewardProgressBinding {
  public AdTaskRewardProgressBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 4, null, IDS));
  }
}
