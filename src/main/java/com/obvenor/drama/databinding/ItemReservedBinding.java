/*
 * Casts seven views from slots v[1] to v[7] of the array the Impl subclass maps into public fields
 * named as their ids. Four are TextViews; the rest are an ImageView, a SwitchCompat and a plain
 * View.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/item_reserved.xml that the code reads. */
public abstract class ItemReservedBinding extends SimpleBinding {
  /**
   * Order matches the casts below and the Impl count of 8.
   */
  static final SparseIntArray IDS = ids(R.id.I, R.id.O, R.id.aew, R.id.jkk, R.id.l, R.id.pop, R.id.pos);

  public final TextView I;
  public final ImageView O;
  public final TextView aew;
  public final TextView jkk;
  public final SwitchCompat l;
  public final View pop;
  public final TextView pos;

  ItemReservedBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    I = (TextView) v[1];
    O = (ImageView) v[2];
    aew = (TextView) v[3];
    jkk = (TextView) v[4];
    l = (SwitchCompat) v[5];
    pop = (View) v[6];
    pos = (TextView) v[7];
  }
}
