/*
 * Holds three text views and one image of the album hint layout, cast from slots 1 to 4 of the
 * array mapBindings returns.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_album_hint_level.xml that the code reads. */
public abstract class ViewAlbumHintLevelBinding extends SimpleBinding {
  /**
   * Four ids in alphabetical order, the order the constructor reads v[1] to v[4].
   */
  static final SparseIntArray IDS = ids(R.id.desc_tv, R.id.note_tv, R.id.title_iv, R.id.tv_station_tv);

  public final TextView descTv;
  public final TextView noteTv;
  public final ImageView titleIv;
  public final TextView tvStationTv;

  ViewAlbumHintLevelBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    descTv = (TextView) v[1];
    noteTv = (TextView) v[2];
    titleIv = (ImageView) v[3];
    tvStationTv = (TextView) v[4];
  }
}
