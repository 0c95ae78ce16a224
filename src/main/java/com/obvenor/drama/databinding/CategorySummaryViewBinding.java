/*
 * Exposes one TextView of the category summary layout, read from slot 1 of the array its Impl
 * builds. No variable is bound.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/category_summary_view.xml that the code reads. */
public abstract class CategorySummaryViewBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.summary_text);

  public final TextView summaryText;

  CategorySummaryViewBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    summaryText = (TextView) v[1];
  }
}
