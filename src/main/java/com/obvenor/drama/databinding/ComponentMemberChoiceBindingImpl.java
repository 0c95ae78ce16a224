/*
 * Takes root[0] as the binding root and maps the root array into 2 slots through IDS. An empty
 * array fails at root[0] first.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ComponentMemberChoiceBindingImpl extends ComponentMemberChoiceBinding {
  public ComponentMemberChoiceBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 2, null, IDS));
  }
}
