/*
 * Exposes four views of an introduction header: an AlbumLevelContainerView, a FrameLayout for tags
 * and two TextViews. The constructor casts slots 1 to 4 of the array that the Impl subclass fills
 * with a count of 5 and IDS.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.obvenor.drama.view.albumdetail.level.AlbumLevelContainerView;

/** Views of layout/view_introdution_header.xml that the code reads. */
public abstract class ViewIntrodutionHeaderBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.level_container, R.id.tag_container, R.id.tv_introduction, R.id.tv_level_hint);

  public final AlbumLevelContainerView levelContainer;
  public final FrameLayout tagContainer;
  public final TextView tvIntroduction;
  public final TextView tvLevelHint;

  ViewIntrodutionHeaderBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    // Slot 1 must hold an AlbumLevelContainerView, not just any view, or this cast throws
    // ClassCastException.
    levelContainer = (AlbumLevelContainerView) v[1];
    tagContainer = (FrameLayout) v[2];
    tvIntroduction = (TextView) v[3];
    tvLevelHint = (TextView) v[4];
  }
}
