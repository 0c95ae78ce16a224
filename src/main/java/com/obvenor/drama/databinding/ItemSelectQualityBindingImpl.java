/*
 * Maps root[0] into nine slots: slot 0 for the root and slots 1 to 8 from IDS.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ItemSelectQualityBindingImpl extends ItemSelectQualityBinding {
  public ItemSelectQualityBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 9, null, IDS));
  }
}
