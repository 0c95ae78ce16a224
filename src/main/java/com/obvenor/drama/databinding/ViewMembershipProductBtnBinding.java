/*
 * Binds the button label tvBtnText from slot 1 and tvTips from slot 2, in the same order as
 * tv_btn_text and tv_tips in IDS. A 3-slot array from the Impl subclass covers both.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_membership_product_btn.xml that the code reads. */
public abstract class ViewMembershipProductBtnBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.tv_btn_text, R.id.tv_tips);

  public final TextView tvBtnText;
  public final TextView tvTips;

  ViewMembershipProductBtnBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    tvBtnText = (TextView) v[1];
    tvTips = (TextView) v[2];
  }
}
