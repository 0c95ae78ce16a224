package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_select_album_tab.xml that the code reads. */
public abstract class ItemSelectAlbumTabBinding extends SimpleBinding {

  ItemSelectAlbumTabBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
