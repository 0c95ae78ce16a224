/*
 * Exposes five views of a privilege row: an icon, a jump view, jump text, a line view and a title.
 * jumpIv and lineView are typed as plain View, so only iconIv, jumpTv and titleTv need a specific
 * widget type in their slots.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_item_privilege_info.xml that the code reads. */
public abstract class ViewItemPrivilegeInfoBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.icon_iv, R.id.jump_iv, R.id.jump_tv, R.id.line_view, R.id.title_tv);

  public final ImageView iconIv;
  public final View jumpIv;
  public final TextView jumpTv;
  public final View lineView;
  public final TextView titleTv;

  ViewItemPrivilegeInfoBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    iconIv = (ImageView) v[1];
    jumpIv = (View) v[2];
    jumpTv = (TextView) v[3];
    lineView = (View) v[4];
    titleTv = (TextView) v[5];
  }
}
