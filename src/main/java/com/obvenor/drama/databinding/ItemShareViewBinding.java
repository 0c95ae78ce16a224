/*
 * Holds the icon and label views of item_share_view. IDS puts icon at index 1 and label at index
 * 2, the slots the constructor casts.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/item_share_view.xml that the code reads. */
public abstract class ItemShareViewBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.icon, R.id.label);

  public final ImageView icon;
  public final TextView label;

  /**
   * A view missing from the layout leaves its field null.
   */
  ItemShareViewBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    icon = (ImageView) v[1];
    label = (TextView) v[2];
  }
}
