/*
 * Builds item_select_album_tab's binding from a single root view; the mapped one-slot array goes
 * unused.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ItemSelectAlbumTabBindingImpl extends ItemSelectAlbumTabBinding {
  public ItemSelectAlbumTabBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 1, null, null));
  }
}
