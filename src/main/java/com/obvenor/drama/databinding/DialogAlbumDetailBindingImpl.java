/*
 * Creates the album detail dialog binding with a single slot and no id table, so it binds no child
 * views.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class DialogAlbumDetailBindingImpl extends DialogAlbumDetailBinding {
  public DialogAlbumDetailBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 1, null, null));
  }
}
