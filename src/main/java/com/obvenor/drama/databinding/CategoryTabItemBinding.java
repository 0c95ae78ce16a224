/*
 * Exposes the one TextView of the category tab item layout, cast from slot 1 of the Impl's array.
 * No variable is bound.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/category_tab_item.xml that the code reads. */
public abstract class CategoryTabItemBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.tab_text);

  public final TextView tabText;

  CategoryTabItemBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    tabText = (TextView) v[1];
  }
}
