package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_membership_info_card.xml that the code reads. */
public abstract class ViewMembershipInfoCardBinding extends SimpleBinding {

  ViewMembershipInfoCardBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
