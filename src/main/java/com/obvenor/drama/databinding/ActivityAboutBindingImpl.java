/*
 * Builds the about-screen binding by mapping the root's views into a three-slot array and handing
 * it to the parent constructor.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityAboutBindingImpl extends ActivityAboutBinding {
  public ActivityAboutBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 3, null, IDS));
  }
}
