/*
 * Binds the six views of the membership card layout: two ImageViews, a GradientTextView and three
 * TextViews. They are cast from slots 1 to 6 of the array the Impl builds. No variable is bound,
 * so the fields are the whole interface.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.obvenor.drama.uiwidget.GradientTextView;

/** Views of layout/component_membership_card.xml that the code reads. */
public abstract class ComponentMembershipCardBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.iv_head, R.id.iv_membership, R.id.tv_expire_time, R.id.tv_membership_title, R.id.tv_nick_name, R.id.tv_points);

  public final ImageView ivHead;
  public final ImageView ivMembership;
  public final TextView tvExpireTime;
  public final GradientTextView tvMembershipTitle;
  public final TextView tvNickName;
  public final TextView tvPoints;

  ComponentMembershipCardBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivHead = (ImageView) v[1];
    ivMembership = (ImageView) v[2];
    tvExpireTime = (TextView) v[3];
    // tvMembershipTitle is the only field cast to GradientTextView, so a plain TextView at that
    // slot would make construction throw.
    tvMembershipTitle = (GradientTextView) v[4];
    tvNickName = (TextView) v[5];
    tvPoints = (TextView) v[6];
  }
}
