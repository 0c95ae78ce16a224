/*
 * Collects typed references to the twenty views of the trailer layout, among them a VideoView, a
 * SeekBar, two ImageViews and a ProgressBarLoadingView. The Impl fills an Object array from the
 * inflated tree, and this constructor casts slots 1 to 20 into public final fields. It declares no
 * data-binding variable and does not override setVariable.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.obvenor.drama.uiwidget.ProgressBarLoadingView;

/** Views of layout/activity_trailer.xml that the code reads. */
public abstract class ActivityTrailerBinding extends SimpleBinding {
  /**
   * The twenty IDs are listed in the same order as the slot reads below. The Impl passes 21, one
   * more than the list, and slot 0 is never read.
   */
  static final SparseIntArray IDS = ids(R.id.fl_video, R.id.iv_cover, R.id.iv_play, R.id.loading_view, R.id.red_reserve_layout, R.id.reserve_layout, R.id.seek_bar, R.id.tv_red_reserve, R.id.tv_release_time, R.id.tv_release_time_end, R.id.tv_replay, R.id.tv_reserve, R.id.tv_seek_time, R.id.tv_title, R.id.v_back, R.id.v_bottom_bar, R.id.v_end_mask, R.id.v_top_bar, R.id.v_touch_area, R.id.v_video_click);

  public final FrameLayout flVideo;
  public final ImageView ivCover;
  public final ImageView ivPlay;
  public final ProgressBarLoadingView loadingView;
  public final FrameLayout redReserveLayout;
  public final FrameLayout reserveLayout;
  public final SeekBar seekBar;
  public final TextView tvRedReserve;
  public final TextView tvReleaseTime;
  public final TextView tvReleaseTimeEnd;
  public final TextView tvReplay;
  public final TextView tvReserve;
  public final TextView tvSeekTime;
  public final TextView tvTitle;
  public final View vBack;
  public final View vBottomBar;
  public final View vEndMask;
  public final View vTopBar;
  public final View vTouchArea;
  /**
   * vVideoClick is typed VideoView, so the view at its slot must be a VideoView or the
   * constructor's cast throws.
   */
  public final VideoView vVideoClick;

  /**
   * A slot holding null leaves its field null, since casting null succeeds. A view of another type
   * throws ClassCastException.
   */
  ActivityTrailerBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    flVideo = (FrameLayout) v[1];
    ivCover = (ImageView) v[2];
    ivPlay = (ImageView) v[3];
    loadingView = (ProgressBarLoadingView) v[4];
    redReserveLayout = (FrameLayout) v[5];
    reserveLayout = (FrameLayout) v[6];
    seekBar = (SeekBar) v[7];
    tvRedReserve = (TextView) v[8];
    tvReleaseTime = (TextView) v[9];
    tvReleaseTimeEnd = (TextView) v[10];
    tvReplay = (TextView) v[11];
    tvReserve = (TextView) v[12];
    tvSeekTime = (TextView) v[13];
    tvTitle = (TextView) v[14];
    vBack = (View) v[15];
    vBottomBar = (View) v[16];
    vEndMask = (View) v[17];
    vTopBar = (View) v[18];
    vTouchArea = (View) v[19];
    vVideoClick = (VideoView) v[20];
  }
}
