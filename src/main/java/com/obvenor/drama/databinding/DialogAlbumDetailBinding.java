package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Views of layout/dialog_album_detail.xml that the code reads. */
public abstract class DialogAlbumDetailBinding extends SimpleBinding {

  DialogAlbumDetailBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
  }
}
