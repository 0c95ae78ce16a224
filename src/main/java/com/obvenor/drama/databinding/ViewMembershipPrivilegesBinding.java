/*
 * Exposes a points icon, a RecyclerView of privileges and two TextViews for points and title, cast
 * from slots 1 to 4 of the array that the Impl subclass builds with 5 slots and IDS. rvPrivileges
 * needs slot 2 to hold a RecyclerView.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.R;

/** Views of layout/view_membership_privileges.xml that the code reads. */
public abstract class ViewMembershipPrivilegesBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.iv_points, R.id.rv_privileges, R.id.tv_points, R.id.tv_title);

  public final ImageView ivPoints;
  public final RecyclerView rvPrivileges;
  public final TextView tvPoints;
  public final TextView tvTitle;

  ViewMembershipPrivilegesBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivPoints = (ImageView) v[1];
    rvPrivileges = (RecyclerView) v[2];
    tvPoints = (TextView) v[3];
    tvTitle = (TextView) v[4];
  }
}
