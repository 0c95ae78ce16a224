/*
 * Keeps only the root view passed to the parent; the constructor ignores the array, so no ids are
 * needed.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/view_membership_product_big_item.xml that the code reads. */
public abstract class ViewMembershipProductBigItemBinding extends SimpleBinding {

  ViewMembershipProductBigItemBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
