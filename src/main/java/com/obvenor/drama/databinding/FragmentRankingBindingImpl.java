/*
 * Builds the ranking fragment binding from one root view, mapping four slots for its three ids.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentRankingBindingImpl extends FragmentRankingBinding {
  public FragmentRankingBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 4, null, IDS));
  }
}
