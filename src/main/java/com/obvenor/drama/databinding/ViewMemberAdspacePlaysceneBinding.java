package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_member_adspace_playscene.xml that the code reads. */
public abstract class ViewMemberAdspacePlaysceneBinding extends SimpleBinding {

  ViewMemberAdspacePlaysceneBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
