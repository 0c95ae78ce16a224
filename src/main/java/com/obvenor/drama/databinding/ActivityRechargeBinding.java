package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/activity_recharge.xml that the code reads. */
public abstract class ActivityRechargeBinding extends SimpleBinding {

  ActivityRechargeBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
