/*
 * Binds a CheckBox from slot 1 and a message TextView from slot 2, in the same order as check_box
 * and message_text in IDS. The Impl subclass asks for 3 slots.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_membership_coins_hint.xml that the code reads. */
public abstract class ViewMembershipCoinsHintBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.check_box, R.id.message_text);

  public final CheckBox checkBox;
  public final TextView messageText;

  ViewMembershipCoinsHintBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    checkBox = (CheckBox) v[1];
    messageText = (TextView) v[2];
  }
}
