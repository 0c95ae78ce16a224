/*
 * Maps nine slots across the views in root with the parent's IDS, rooted at root[0].
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ItemPointsRedemptionBindingImpl extends ItemPointsRedemptionBinding {
  public ItemPointsRedemptionBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 9, null, IDS));
  }
}
