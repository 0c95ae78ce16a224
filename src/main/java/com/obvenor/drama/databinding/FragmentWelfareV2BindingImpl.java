/*
 * Maps eighteen slots from root with the parent's IDS, matching the parent's seventeen casts plus
 * slot 0.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentWelfareV2BindingImpl extends FragmentWelfareV2Binding {
  public FragmentWelfareV2BindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 18, null, IDS));
  }
}
