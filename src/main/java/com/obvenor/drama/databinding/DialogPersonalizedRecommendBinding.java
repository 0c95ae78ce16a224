/*
 * Holds typed fields for the nine views of the personalized recommendation dialog, filled in the
 * constructor from slots 1 to 9 of the array its subclass builds, in the order of IDS.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/dialog_personalized_recommend.xml that the code reads. */
public abstract class DialogPersonalizedRecommendBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.iv_close, R.id.iv_cover, R.id.iv_header_bg, R.id.iv_image_bg, R.id.rootLayout, R.id.start_watch, R.id.tv_button, R.id.tv_content, R.id.tv_title);

  public final ImageView ivClose;
  public final ImageView ivCover;
  public final ImageView ivHeaderBg;
  public final ImageView ivImageBg;
  public final FrameLayout rootLayout;
  public final View startWatch;
  public final TextView tvButton;
  public final TextView tvContent;
  public final TextView tvTitle;

  /**
   * The fields are final and set only here, so the binding never points at a different view after
   * it is built. A view of the wrong type fails with ClassCastException at this point.
   */
  DialogPersonalizedRecommendBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivClose = (ImageView) v[1];
    ivCover = (ImageView) v[2];
    ivHeaderBg = (ImageView) v[3];
    ivImageBg = (ImageView) v[4];
    rootLayout = (FrameLayout) v[5];
    startWatch = (View) v[6];
    tvButton = (TextView) v[7];
    tvContent = (TextView) v[8];
    tvTitle = (TextView) v[9];
  }
}
