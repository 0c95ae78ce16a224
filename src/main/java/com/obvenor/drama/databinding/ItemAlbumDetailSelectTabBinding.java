package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_album_detail_select_tab.xml that the code reads. */
public abstract class ItemAlbumDetailSelectTabBinding extends SimpleBinding {

  ItemAlbumDetailSelectTabBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
