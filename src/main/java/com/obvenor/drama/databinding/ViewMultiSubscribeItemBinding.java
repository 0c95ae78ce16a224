package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_multi_subscribe_item.xml that the code reads. */
public abstract class ViewMultiSubscribeItemBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.I, R.id.O, R.id.l);

  public final TextView I;
  public final ImageView O;
  public final TextView l;

  ViewMultiSubscribeItemBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    I = (TextView) v[1];
    O = (ImageView) v[2];
    l = (TextView) v[3];
  }
}
