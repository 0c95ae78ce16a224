/*
 * Exposes eight views of the item_select_quality layout as typed final fields. IDS gives each view
 * id an index from 1 upward. mapBindings fills an array by that map, and the constructor casts
 * each slot back in the same order.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.obvenor.drama.uiwidget.GradientTextView;

/** Views of layout/item_select_quality.xml that the code reads. */
public abstract class ItemSelectQualityBinding extends SimpleBinding {
  /**
   * The list order fixes the indices: quality_container is 1 and iv_selected_new is 8. The
   * constructor casts the slots back field by field, so the two must stay in step.
   */
  static final SparseIntArray IDS = ids(R.id.quality_container, R.id.tv_quality, R.id.tv_quality_new, R.id.tv_vip_tag,
      R.id.iv_vip, R.id.iv_vip_new, R.id.tv_vip_tag_new, R.id.iv_selected_new);

  public final FrameLayout qualityContainer;
  public final GradientTextView tvQuality;
  public final TextView tvQualityNew;
  public final TextView tvVipTag;
  public final ImageView ivVip;
  public final ImageView ivVipNew;
  public final TextView tvVipTagNew;
  public final ImageView ivSelectedNew;

  ItemSelectQualityBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    qualityContainer = (FrameLayout) v[1];
    tvQuality = (GradientTextView) v[2];
    tvQualityNew = (TextView) v[3];
    tvVipTag = (TextView) v[4];
    ivVip = (ImageView) v[5];
    ivVipNew = (ImageView) v[6];
    tvVipTagNew = (TextView) v[7];
    ivSelectedNew = (ImageView) v[8];
  }
}
