package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/item_album.xml that the code reads. */
public abstract class ItemAlbumBinding extends SimpleBinding {

  ItemAlbumBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
