/*
 * Binds two TextViews of a membership button, tvText from slot 1 and tvTips from slot 2, in the
 * same order as the ids in IDS. The Impl subclass requests 3 slots so that both indexes exist.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_home_membership_btn.xml that the code reads. */
public abstract class ViewHomeMembershipBtnBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.tv_text, R.id.tv_tips);

  public final TextView tvText;
  public final TextView tvTips;

  ViewHomeMembershipBtnBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    tvText = (TextView) v[1];
    tvTips = (TextView) v[2];
  }
}
