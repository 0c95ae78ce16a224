/*
 * Holds typed references to the list and title views of the points redemption component, cast from
 * the slot array its subclass passes in.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.R;

/** Views of layout/component_points_redemption.xml that the code reads. */
public abstract class ComponentPointsRedemptionBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.recyclerView, R.id.tv_title);

  public final RecyclerView recyclerView;
  public final TextView tvTitle;

  /**
   * Slot 0 of v is not read here; slots 1 and 2 become the list and the title, in the order of
   * IDS.
   */
  ComponentPointsRedemptionBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    recyclerView = (RecyclerView) v[1];
    tvTitle = (TextView) v[2];
  }
}
