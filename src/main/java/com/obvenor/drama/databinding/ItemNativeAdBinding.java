/*
 * Gathers eight views, including the Google Mobile Ads MediaView and NativeAdView, cast from slots
 * v[1] to v[8] of the array the Impl subclass maps. The fields are final and set once here, so
 * each binding keeps the same view instances for as long as it exists.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obvenor.drama.R;

/** Views of layout/item_native_ad.xml that the code reads. */
public abstract class ItemNativeAdBinding extends SimpleBinding {
  /**
   * Ordered as the casts; the Impl count of 9 depends on this list having eight entries.
   */
  static final SparseIntArray IDS = ids(R.id.iv_icon, R.id.iv_mute, R.id.lottie_view, R.id.media_view, R.id.native_ad_view, R.id.tv_call_to_action, R.id.tv_count_down, R.id.tv_headline);

  public final ImageView ivIcon;
  public final ImageView ivMute;
  public final LottieAnimationView lottieView;
  public final MediaView mediaView;
  public final NativeAdView nativeAdView;
  public final TextView tvCallToAction;
  public final TextView tvCountDown;
  public final TextView tvHeadline;

  ItemNativeAdBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivIcon = (ImageView) v[1];
    ivMute = (ImageView) v[2];
    lottieView = (LottieAnimationView) v[3];
    mediaView = (MediaView) v[4];
    nativeAdView = (NativeAdView) v[5];
    tvCallToAction = (TextView) v[6];
    tvCountDown = (TextView) v[7];
    tvHeadline = (TextView) v[8];
  }
}
