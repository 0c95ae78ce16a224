/*
 * Binds store_component_big_pic_lateral without reading any child view.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/store_component_big_pic_lateral.xml that the code reads. */
public abstract class StoreComponentBigPicLateralBinding extends SimpleBinding {

  /**
   * The mapped array v is accepted but never read.
   */
  StoreComponentBigPicLateralBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
