/*
 * Maps the root's views into nine slots, one more than the highest index, 8, that the parent
 * constructor reads.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ActivityAlbumBindingImpl extends ActivityAlbumBinding {
  public ActivityAlbumBindingImpl(DataBindingComponent c, View root) {
    super(c, root, mapBindings(c, root, 9, null, IDS));
  }
}
