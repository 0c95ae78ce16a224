package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_select_album.xml that the code reads. */
public abstract class ItemSelectAlbumBinding extends SimpleBinding {

  ItemSelectAlbumBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
