/*
 * Holds typed references to four views of the ad layout. The Impl subclass maps the root through
 * IDS into a slot array, and this constructor casts slots 1 to 4 into the final fields once.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.obvenor.drama.view.LoadingView;

/** Views of layout/activity_ad_rtb.xml that the code reads. */
public abstract class ActivityAdRtbBinding extends SimpleBinding {
  /**
   * The ids are listed in the same order as the constructor reads slots 1 to 4, so adding a view
   * means adding an id, a field, a cast at the next slot, and one more slot in the Impl.
   */
  static final SparseIntArray IDS = ids(R.id.ad_container, R.id.iv_close, R.id.loading_view, R.id.video_view);

  public final FrameLayout adContainer;
  public final ImageView ivClose;
  public final LoadingView loadingView;
  public final VideoView videoView;

  ActivityAdRtbBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    adContainer = (FrameLayout) v[1];
    ivClose = (ImageView) v[2];
    loadingView = (LoadingView) v[3];
    videoView = (VideoView) v[4];
  }
}
