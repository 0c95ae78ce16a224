package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/dialog_tp_action.xml that the code reads. */
public abstract class DialogTpActionBinding extends SimpleBinding {

  DialogTpActionBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
