/*
 * Holds six views of the v2 watch-history item, including a ProgressBar, cast from slots 1 to 6 of
 * the array mapBindings returns; index 0 is not read.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_item_watch_history_v2.xml that the code reads. */
public abstract class StoreItemWatchHistoryV2Binding extends SimpleBinding {
  /**
   * Ids sorted alphabetically, matching the slot order from bookNameText at v[1] to progressView
   * at v[6].
   */
  static final SparseIntArray IDS = ids(R.id.book_name_text, R.id.corner_text, R.id.cover_image, R.id.cover_mask, R.id.episode_text, R.id.progress_view);

  public final TextView bookNameText;
  public final TextView cornerText;
  public final ImageView coverImage;
  public final ImageView coverMask;
  public final TextView episodeText;
  public final ProgressBar progressView;

  StoreItemWatchHistoryV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    bookNameText = (TextView) v[1];
    cornerText = (TextView) v[2];
    coverImage = (ImageView) v[3];
    coverMask = (ImageView) v[4];
    episodeText = (TextView) v[5];
    // progressView needs a ProgressBar in slot 6; another class there throws ClassCastException.
    progressView = (ProgressBar) v[6];
  }
}
