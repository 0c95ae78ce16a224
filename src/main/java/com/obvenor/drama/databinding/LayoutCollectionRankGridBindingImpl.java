/*
 * Builds layout_collection_rank_grid's binding from one root view; the parent ignores the
 * single-slot mapped array.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class LayoutCollectionRankGridBindingImpl extends LayoutCollectionRankGridBinding {
  public LayoutCollectionRankGridBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 1, null, null));
  }
}
