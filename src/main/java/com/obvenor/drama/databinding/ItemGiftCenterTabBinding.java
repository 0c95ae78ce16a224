/*
 * Holds the title TextView from slot v[1] and offers a static inflate shortcut.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.obvenor.drama.R;

/** Views of layout/item_gift_center_tab.xml that the code reads. */
public abstract class ItemGiftCenterTabBinding extends SimpleBinding {
  /**
   * One id, so the Impl maps two slots.
   */
  static final SparseIntArray IDS = ids(R.id.tv_title);

  public final TextView tvTitle;

  ItemGiftCenterTabBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    tvTitle = (TextView) v[1];
  }

  /**
   * Inflates with a null parent and no attach, so the caller must add the root to a container;
   * without a parent, the root's XML layout params are not applied.
   */
  public static ItemGiftCenterTabBinding inflate(LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.item_gift_center_tab, null, false);
  }
}
