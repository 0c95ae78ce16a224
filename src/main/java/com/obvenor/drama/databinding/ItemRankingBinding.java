package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_ranking.xml that the code reads. */
public abstract class ItemRankingBinding extends SimpleBinding {

  ItemRankingBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
