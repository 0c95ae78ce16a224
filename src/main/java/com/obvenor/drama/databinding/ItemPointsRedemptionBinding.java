/*
 * Casts eight views, among them a ProgressBar and a TextView named redeemButton, from slots v[1]
 * to v[8] of the array the Impl subclass maps. highlightIcon stays a plain View, so callers narrow
 * it themselves for anything beyond View methods.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/item_points_redemption.xml that the code reads. */
public abstract class ItemPointsRedemptionBinding extends SimpleBinding {
  /**
   * Same order as the casts v[1] to v[8]; keep it in step with them and with the count of 9 in the
   * Impl.
   */
  static final SparseIntArray IDS = ids(R.id.cover_background, R.id.cover_image, R.id.highlight_icon, R.id.points_layout, R.id.points_text, R.id.progress_bar, R.id.redeem_button, R.id.title_text);

  public final ImageView coverBackground;
  public final ImageView coverImage;
  public final View highlightIcon;
  public final FrameLayout pointsLayout;
  public final TextView pointsText;
  public final ProgressBar progressBar;
  public final TextView redeemButton;
  public final TextView titleText;

  ItemPointsRedemptionBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    coverBackground = (ImageView) v[1];
    coverImage = (ImageView) v[2];
    highlightIcon = (View) v[3];
    pointsLayout = (FrameLayout) v[4];
    pointsText = (TextView) v[5];
    progressBar = (ProgressBar) v[6];
    redeemButton = (TextView) v[7];
    titleText = (TextView) v[8];
  }
}
