/*
 * Creates the points-detail binding with three slots so that indexes 1 and 2 exist.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityPointsDetailBindingImpl extends ActivityPointsDetailBinding {
  public ActivityPointsDetailBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 3, null, IDS));
  }
}
