package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/store_component_card_lateral.xml that the code reads. */
public abstract class StoreComponentCardLateralBinding extends SimpleBinding {

  StoreComponentCardLateralBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
