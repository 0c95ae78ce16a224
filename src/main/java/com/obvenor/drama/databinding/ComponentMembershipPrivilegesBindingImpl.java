/*
 * Uses root[0] as the binding root and maps the root array into 5 slots, four from IDS plus slot
 * 0.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ComponentMembershipPrivilegesBindingImpl extends ComponentMembershipPrivilegesBinding {
  public ComponentMembershipPrivilegesBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 5, null, IDS));
  }
}
