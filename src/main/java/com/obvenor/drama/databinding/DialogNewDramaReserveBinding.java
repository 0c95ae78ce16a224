/*
 * Binds the twelve views of the new drama reserve dialog to typed fields, and offers a static
 * inflate that builds the binding without a parent. The constructor casts slots 1 to 12 in the
 * order the ids appear in IDS.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.lib.common.ui.MaxHeightScrollView;
import com.obvenor.drama.R;
import com.obvenor.drama.view.reserve.ExpandableTextView;

/** Views of layout/dialog_new_drama_reserve.xml that the code reads. */
public abstract class DialogNewDramaReserveBinding extends SimpleBinding {
  /**
   * There are twelve ids here, so the subclass passes a slot count of 13.
   */
  static final SparseIntArray IDS = ids(R.id.cl_content, R.id.intro_view, R.id.iv_close, R.id.iv_image, R.id.reserve, R.id.scroll_view, R.id.tag_layout, R.id.trailder, R.id.tv_book_name, R.id.tv_reserve, R.id.tv_trailer, R.id.tv_update_time);

  public final ConstraintLayout clContent;
  public final ExpandableTextView introView;
  public final ImageView ivClose;
  public final ImageView ivImage;
  public final View reserve;
  public final MaxHeightScrollView scrollView;
  public final TextView tagLayout;
  public final View trailder;
  public final TextView tvBookName;
  public final TextView tvReserve;
  public final TextView tvTrailer;
  public final TextView tvUpdateTime;

  DialogNewDramaReserveBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    clContent = (ConstraintLayout) v[1];
    introView = (ExpandableTextView) v[2];
    ivClose = (ImageView) v[3];
    ivImage = (ImageView) v[4];
    reserve = (View) v[5];
    scrollView = (MaxHeightScrollView) v[6];
    tagLayout = (TextView) v[7];
    trailder = (View) v[8];
    tvBookName = (TextView) v[9];
    tvReserve = (TextView) v[10];
    tvTrailer = (TextView) v[11];
    tvUpdateTime = (TextView) v[12];
  }

  /**
   * Inflates with a null parent and attachToParent false, so layout params on the XML root are not
   * applied. The caller must add the returned root to a dialog or container itself.
   * DataBindingUtil creates the binding for this layout id.
   */
  public static DialogNewDramaReserveBinding inflate(LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_new_drama_reserve, null, false);
  }
}
