package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/activity_sub_manage.xml that the code reads. */
public abstract class ActivitySubManageBinding extends SimpleBinding {

  ActivitySubManageBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
