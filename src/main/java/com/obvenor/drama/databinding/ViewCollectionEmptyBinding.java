/*
 * Gives code typed access to a single hint TextView, cast from slot 1 of the array that the Impl
 * subclass builds through mapBindings with IDS.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_collection_empty.xml that the code reads. */
public abstract class ViewCollectionEmptyBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.tv_hint);

  public final TextView tvHint;

  ViewCollectionEmptyBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    tvHint = (TextView) v[1];
  }
}
