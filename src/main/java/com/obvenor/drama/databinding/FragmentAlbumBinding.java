package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.R;

/** Views of layout/fragment_album.xml that the code reads. */
public abstract class FragmentAlbumBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.action_view, R.id.cl_interaction_tip, R.id.click_view, R.id.empty_layout, R.id.error_layout, R.id.loading_view, R.id.recyclerView, R.id.status_layout, R.id.top_bar, R.id.trigger_view, R.id.tv_error_desc, R.id.tv_error_title, R.id.tv_trial_end_toast);

  public final View actionView;
  public final ConstraintLayout clInteractionTip;
  public final View clickView;
  public final FrameLayout emptyLayout;
  public final FrameLayout errorLayout;
  public final View loadingView;
  public final RecyclerView recyclerView;
  public final FrameLayout statusLayout;
  public final View topBar;
  public final View triggerView;
  public final TextView tvErrorDesc;
  public final TextView tvErrorTitle;
  public final TextView tvTrialEndToast;

  FragmentAlbumBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    actionView = (View) v[1];
    clInteractionTip = (ConstraintLayout) v[2];
    clickView = (View) v[3];
    emptyLayout = (FrameLayout) v[4];
    errorLayout = (FrameLayout) v[5];
    loadingView = (View) v[6];
    recyclerView = (RecyclerView) v[7];
    statusLayout = (FrameLayout) v[8];
    topBar = (View) v[9];
    triggerView = (View) v[10];
    tvErrorDesc = (TextView) v[11];
    tvErrorTitle = (TextView) v[12];
    tvTrialEndToast = (TextView) v[13];
  }
}
