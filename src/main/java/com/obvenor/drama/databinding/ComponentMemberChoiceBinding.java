/*
 * Exposes one RecyclerView of the member choice component, taken from slot 1 of the array the Impl
 * builds from IDS. Nothing else is bound.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.R;

/** Views of layout/component_member_choice.xml that the code reads. */
public abstract class ComponentMemberChoiceBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.rv_choice);

  public final RecyclerView rvChoice;

  ComponentMemberChoiceBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    rvChoice = (RecyclerView) v[1];
  }
}
