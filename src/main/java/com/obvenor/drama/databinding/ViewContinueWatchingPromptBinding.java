package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_continue_watching_prompt.xml that the code reads. */
public abstract class ViewContinueWatchingPromptBinding extends SimpleBinding {

  ViewContinueWatchingPromptBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
