/*
 * Maps the ranking layout into nine slots, one more than the highest index, 8, read by the parent.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityRankingBindingImpl extends ActivityRankingBinding {
  public ActivityRankingBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 9, null, IDS));
  }
}
