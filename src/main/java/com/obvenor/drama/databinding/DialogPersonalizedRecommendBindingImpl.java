/*
 * Builds the personalized recommendation dialog binding from one root view, mapping ten slots for
 * its nine ids.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class DialogPersonalizedRecommendBindingImpl extends DialogPersonalizedRecommendBinding {
  public DialogPersonalizedRecommendBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 10, null, IDS));
  }
}
