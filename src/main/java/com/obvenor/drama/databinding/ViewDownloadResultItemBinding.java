/*
 * Exposes six views of a download result row as final fields, each cast once in the constructor
 * from slots 1 to 6 of the array that the Impl subclass builds with a count of 7 and IDS.
 * selectMask and vipIcon are typed View, so any view fits their slots, while the other casts throw
 * ClassCastException on a type mismatch.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_download_result_item.xml that the code reads. */
public abstract class ViewDownloadResultItemBinding extends SimpleBinding {
  /**
   * The ids are listed in the same order as the casts below, with the first id against v[1], so
   * keep both in step when adding a view.
   */
  static final SparseIntArray IDS = ids(R.id.chapter_text, R.id.check_box, R.id.cover, R.id.select_mask, R.id.total_text, R.id.vip_icon);

  public final TextView chapterText;
  public final CheckBox checkBox;
  public final ImageView cover;
  public final View selectMask;
  public final TextView totalText;
  public final View vipIcon;

  ViewDownloadResultItemBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    chapterText = (TextView) v[1];
    checkBox = (CheckBox) v[2];
    cover = (ImageView) v[3];
    selectMask = (View) v[4];
    totalText = (TextView) v[5];
    vipIcon = (View) v[6];
  }
}
