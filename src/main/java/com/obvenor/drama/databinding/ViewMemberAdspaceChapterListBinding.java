/*
 * Keeps only the root view of the adspace chapter list layout; the constructor accepts the array
 * argument but never reads it.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_member_adspace_chapter_list.xml that the code reads. */
public abstract class ViewMemberAdspaceChapterListBinding extends SimpleBinding {

  ViewMemberAdspaceChapterListBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
