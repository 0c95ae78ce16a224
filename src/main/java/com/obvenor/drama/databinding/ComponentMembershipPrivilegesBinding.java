/*
 * Holds an ImageView, a RecyclerView and two TextViews of the membership privileges layout, cast
 * from slots 1 to 4 of the Impl's array. No variable is bound.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.R;

/** Views of layout/component_membership_privileges.xml that the code reads. */
public abstract class ComponentMembershipPrivilegesBinding extends SimpleBinding {
  /**
   * The four IDs are in the order the constructor reads them. The Impl passes 5.
   */
  static final SparseIntArray IDS = ids(R.id.iv_detail_arrow, R.id.rv_privileges, R.id.tv_detail, R.id.tv_title);

  public final ImageView ivDetailArrow;
  public final RecyclerView rvPrivileges;
  public final TextView tvDetail;
  public final TextView tvTitle;

  ComponentMembershipPrivilegesBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivDetailArrow = (ImageView) v[1];
    rvPrivileges = (RecyclerView) v[2];
    tvDetail = (TextView) v[3];
    tvTitle = (TextView) v[4];
  }
}
