/*
 * Holds the Banner and the LinearLayout of store_component_banner, cast from slots 1 and 2, which
 * IDS assigns in list order.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.youth.banner.Banner;

/** Views of layout/store_component_banner.xml that the code reads. */
public abstract class StoreComponentBannerBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.banner, R.id.ll_root);

  public final Banner banner;
  public final LinearLayout llRoot;

  /**
   * A view missing from the layout leaves its field null.
   */
  StoreComponentBannerBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    banner = (Banner) v[1];
    llRoot = (LinearLayout) v[2];
  }
}
