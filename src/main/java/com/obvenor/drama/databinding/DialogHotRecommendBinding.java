/*
 * Gives typed access to the nine views of the hot recommendation dialog, cast once in the
 * constructor from the slot array its subclass builds.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/dialog_hot_recommend.xml that the code reads. */
public abstract class DialogHotRecommendBinding extends SimpleBinding {
  /**
   * The casts below follow the order of these ids and read slots 1 to 9, so keep both orders
   * aligned when you edit either one.
   */
  static final SparseIntArray IDS = ids(R.id.content_layout, R.id.go_watch, R.id.iv_bg, R.id.iv_close, R.id.iv_cover, R.id.rootLayout, R.id.tv_button, R.id.tv_hot, R.id.tv_title);

  public final FrameLayout contentLayout;
  public final View goWatch;
  public final ImageView ivBg;
  public final ImageView ivClose;
  public final ImageView ivCover;
  public final FrameLayout rootLayout;
  public final TextView tvButton;
  public final TextView tvHot;
  public final TextView tvTitle;

  DialogHotRecommendBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    contentLayout = (FrameLayout) v[1];
    // goWatch is typed as a plain View, so any view class at that slot passes the cast.
    goWatch = (View) v[2];
    ivBg = (ImageView) v[3];
    ivClose = (ImageView) v[4];
    ivCover = (ImageView) v[5];
    rootLayout = (FrameLayout) v[6];
    tvButton = (TextView) v[7];
    tvHot = (TextView) v[8];
    tvTitle = (TextView) v[9];
  }
}
