/*
 * Binds the name and tip TextViews of an about row from slots 1 and 2. It also offers a static
 * inflate that builds the binding straight from the layout resource.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.obvenor.drama.R;

/** Views of layout/view_item_about.xml that the code reads. */
public abstract class ViewItemAboutBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.tv_name, R.id.tv_tip);

  public final TextView tvName;
  public final TextView tvTip;

  ViewItemAboutBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    tvName = (TextView) v[1];
    tvTip = (TextView) v[2];
  }

  /**
   * Returns whatever DataBindingUtil builds for R.layout.view_item_about; when attachToRoot is
   * true, the new view is added to root.
   */
  public static ViewItemAboutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.view_item_about, root, attachToRoot);
  }
}
