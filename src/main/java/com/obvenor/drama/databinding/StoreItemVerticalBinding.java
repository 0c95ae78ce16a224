/*
 * Holds six views of a vertical store item, the cover image, a FrameLayout for tags and four text
 * views, cast from slots 1 to 6; slot 0 goes unread.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_item_vertical.xml that the code reads. */
public abstract class StoreItemVerticalBinding extends SimpleBinding {
  /**
   * Ids sorted by name, the same order as the fields assigned from v[1] to v[6].
   */
  static final SparseIntArray IDS = ids(R.id.cover_image, R.id.tag_layout, R.id.tv_book_name, R.id.tv_corner, R.id.tv_episodes, R.id.tv_introduction);

  public final ImageView coverImage;
  public final FrameLayout tagLayout;
  public final TextView tvBookName;
  public final TextView tvCorner;
  public final TextView tvEpisodes;
  public final TextView tvIntroduction;

  StoreItemVerticalBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    coverImage = (ImageView) v[1];
    // tagLayout must be a FrameLayout in slot 2, otherwise this cast throws ClassCastException.
    tagLayout = (FrameLayout) v[2];
    tvBookName = (TextView) v[3];
    tvCorner = (TextView) v[4];
    tvEpisodes = (TextView) v[5];
    tvIntroduction = (TextView) v[6];
  }
}
