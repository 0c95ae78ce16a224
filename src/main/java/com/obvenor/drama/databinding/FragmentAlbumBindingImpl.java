package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentAlbumBindingImpl extends FragmentAlbumBinding {
  public FragmentAlbumBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 14, null, IDS));
  }
}
