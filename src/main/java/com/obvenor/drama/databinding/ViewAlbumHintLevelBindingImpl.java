/*
 * Asks for five slots: index 0 plus the four views read at indices 1 to 4.
 */
package com.obvenor.drama.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class ViewAlbumHintLevelBindingImpl extends ViewAlbumHintLevelBinding {
  public ViewAlbumHintLevelBindingImpl(DataBindingComponent c, View[] root) {
    super(c, root[0], mapBindings(c, root, 5, null, IDS));
  }
}
