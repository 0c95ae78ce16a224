package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/store_component_banner_v2.xml that the code reads. */
public abstract class StoreComponentBannerV2Binding extends SimpleBinding {

  StoreComponentBannerV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
