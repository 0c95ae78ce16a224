/*
 * Builds the album fragment binding from one root view, mapping 18 slots for its seventeen ids.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class FragmentAlbumBindingImpl extends FragmentAlbumBinding {
  public FragmentAlbumBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 18, null, IDS));
  }
}
