package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/component_member_choice.xml that the code reads. */
public abstract class ComponentMemberChoiceBinding extends SimpleBinding {

  ComponentMemberChoiceBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
