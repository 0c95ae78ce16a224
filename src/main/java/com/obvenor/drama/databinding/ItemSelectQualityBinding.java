package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/item_select_quality.xml that the code reads. */
public abstract class ItemSelectQualityBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.quality_container);

  public final FrameLayout qualityContainer;

  ItemSelectQualityBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    qualityContainer = (FrameLayout) v[1];
  }
}
