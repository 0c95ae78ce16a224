/*
 * Gives typed access to the code input field and one text view of the redeem-code layout, cast
 * from slots 1 and 2. It keeps no view model and does not override setVariable.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/activity_redeem_code.xml that the code reads. */
public abstract class ActivityRedeemCodeBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.code_input, R.id.pos);

  public final EditText codeInput;
  public final TextView pos;

  ActivityRedeemCodeBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    codeInput = (EditText) v[1];
    pos = (TextView) v[2];
  }
}
