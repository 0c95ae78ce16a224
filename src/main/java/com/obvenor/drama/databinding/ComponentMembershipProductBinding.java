/*
 * Exposes one RecyclerView of the membership product layout, read from slot 1 of the array the
 * Impl builds through IDS. Nothing else is bound.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.R;

/** Views of layout/component_membership_product.xml that the code reads. */
public abstract class ComponentMembershipProductBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.recyclerView);

  public final RecyclerView recyclerView;

  ComponentMembershipProductBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    recyclerView = (RecyclerView) v[1];
  }
}
