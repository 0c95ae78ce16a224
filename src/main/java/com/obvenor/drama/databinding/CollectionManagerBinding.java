/*
 * Holds two TextViews, btnDelete and btnSelectAll, of the collection manager layout. They are cast
 * from slots 1 and 2 of the Impl's array, in the order IDS lists them.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/collection_manager.xml that the code reads. */
public abstract class CollectionManagerBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.btn_delete, R.id.btn_select_all);

  public final TextView btnDelete;
  public final TextView btnSelectAll;

  CollectionManagerBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    btnDelete = (TextView) v[1];
    btnSelectAll = (TextView) v[2];
  }
}
