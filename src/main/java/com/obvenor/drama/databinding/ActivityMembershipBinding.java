/*
 * Exposes the back button, header, content list, scroll view, status view and user-id text of the
 * membership layout. No view model is kept; the constructor only casts slots 1 to 6 into the final
 * fields.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.obvenor.drama.view.StatusView;

/** Views of layout/activity_membership.xml that the code reads. */
public abstract class ActivityMembershipBinding extends SimpleBinding {
  /**
   * The six ids follow the order of the casts, so the first id fills slot 1 and the last fills
   * slot 6.
   */
  static final SparseIntArray IDS = ids(R.id.iv_back, R.id.layout_header, R.id.ll_content, R.id.scroll_view, R.id.status_view, R.id.tv_user_id);

  public final ImageView ivBack;
  public final FrameLayout layoutHeader;
  public final LinearLayout llContent;
  public final NestedScrollView scrollView;
  public final StatusView statusView;
  public final TextView tvUserId;

  ActivityMembershipBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivBack = (ImageView) v[1];
    layoutHeader = (FrameLayout) v[2];
    llContent = (LinearLayout) v[3];
    scrollView = (NestedScrollView) v[4];
    statusView = (StatusView) v[5];
    tvUserId = (TextView) v[6];
  }
}
