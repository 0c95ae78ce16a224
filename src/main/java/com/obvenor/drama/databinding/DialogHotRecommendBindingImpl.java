/*
 * Builds the hot recommendation dialog binding from one root view with ten slots, one more than
 * its nine ids.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class DialogHotRecommendBindingImpl extends DialogHotRecommendBinding {
  public DialogHotRecommendBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 10, null, IDS));
  }
}
