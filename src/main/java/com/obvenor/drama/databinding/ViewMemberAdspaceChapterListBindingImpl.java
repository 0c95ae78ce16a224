/*
 * Takes a single root View rather than an array and passes it straight on, with a one-slot
 * mapBindings result and no ids.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewMemberAdspaceChapterListBindingImpl extends ViewMemberAdspaceChapterListBinding {
  public ViewMemberAdspaceChapterListBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 1, null, null));
  }
}
