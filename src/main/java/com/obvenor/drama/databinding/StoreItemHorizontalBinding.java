/*
 * Exposes the cover, book name and corner text of a horizontal store item, cast from slots 1 to 3
 * of the array mapBindings returns.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_item_horizontal.xml that the code reads. */
public abstract class StoreItemHorizontalBinding extends SimpleBinding {
  /**
   * Three ids in the order the constructor fills ivCover, tvBookName and tvCorner.
   */
  static final SparseIntArray IDS = ids(R.id.iv_cover, R.id.tv_book_name, R.id.tv_corner);

  public final ImageView ivCover;
  public final TextView tvBookName;
  public final TextView tvCorner;

  StoreItemHorizontalBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivCover = (ImageView) v[1];
    tvBookName = (TextView) v[2];
    tvCorner = (TextView) v[3];
  }
}
