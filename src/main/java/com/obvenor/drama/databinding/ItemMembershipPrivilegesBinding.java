/*
 * Exposes two ImageViews and a title TextView cast from slots v[1] to v[3] of the array the Impl
 * subclass maps.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/item_membership_privileges.xml that the code reads. */
public abstract class ItemMembershipPrivilegesBinding extends SimpleBinding {
  /**
   * Ordered as the casts below; the Impl count of 4 is these three ids plus slot 0.
   */
  static final SparseIntArray IDS = ids(R.id.iv_privileges_arrow, R.id.iv_privileges_icon, R.id.tv_privileges_title);

  public final ImageView ivPrivilegesArrow;
  public final ImageView ivPrivilegesIcon;
  public final TextView tvPrivilegesTitle;

  ItemMembershipPrivilegesBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivPrivilegesArrow = (ImageView) v[1];
    ivPrivilegesIcon = (ImageView) v[2];
    tvPrivilegesTitle = (TextView) v[3];
  }
}
