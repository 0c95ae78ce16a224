/*
 * Gives the album fragment typed access to seventeen views and holds one data variable, an
 * AlbumVM. The constructor casts slots 1 to 17 of the subclass's array in the order of IDS.
 * setVariable forwards the generic data binding call to the typed setter.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.TriggerWarningView;
import com.obvenor.drama.viewmodel.AlbumVM;

/** Views of layout/fragment_album.xml that the code reads. */
public abstract class FragmentAlbumBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.action_view, R.id.cl_interaction_tip, R.id.click_view, R.id.empty_layout, R.id.error_layout, R.id.layout_interaction_tip, R.id.loading_view, R.id.recyclerView, R.id.rv_album, R.id.status_layout, R.id.top_bar, R.id.trigger_view, R.id.trigger_warning_view, R.id.tv_error_desc, R.id.tv_error_title, R.id.tv_interaction_tip, R.id.tv_trial_end_toast);

  public final View actionView;
  public final ConstraintLayout clInteractionTip;
  public final View clickView;
  public final FrameLayout emptyLayout;
  public final FrameLayout errorLayout;
  public final FrameLayout layoutInteractionTip;
  public final View loadingView;
  public final RecyclerView recyclerView;
  public final RecyclerView rvAlbum;
  public final FrameLayout statusLayout;
  public final View topBar;
  public final View triggerView;
  public final TriggerWarningView triggerWarningView;
  public final TextView tvErrorDesc;
  public final TextView tvErrorTitle;
  public final TextView tvInteractionTip;
  public final TextView tvTrialEndToast;

  /**
   * This field is null until setAlbumVM or a matching setVariable call stores a model. It is
   * protected so subclasses can read it directly.
   */
  protected AlbumVM mAlbumVM;

  FragmentAlbumBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    actionView = (View) v[1];
    clInteractionTip = (ConstraintLayout) v[2];
    clickView = (View) v[3];
    emptyLayout = (FrameLayout) v[4];
    errorLayout = (FrameLayout) v[5];
    layoutInteractionTip = (FrameLayout) v[6];
    loadingView = (View) v[7];
    // This layout has two list views, recyclerView and rvAlbum, and they come from different ids.
    recyclerView = (RecyclerView) v[8];
    rvAlbum = (RecyclerView) v[9];
    statusLayout = (FrameLayout) v[10];
    topBar = (View) v[11];
    triggerView = (View) v[12];
    triggerWarningView = (TriggerWarningView) v[13];
    tvErrorDesc = (TextView) v[14];
    tvErrorTitle = (TextView) v[15];
    tvInteractionTip = (TextView) v[16];
    tvTrialEndToast = (TextView) v[17];
  }

  /**
   * Only stores the reference and updates no view; getAlbumVM later returns the same object.
   */
  public void setAlbumVM(AlbumVM albumVM) {
    mAlbumVM = albumVM;
  }

  public AlbumVM getAlbumVM() {
    return mAlbumVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false, which tells the caller this binding has no such variable. With a
    // matching id, a value that is not an AlbumVM throws ClassCastException, while null is
    // accepted and clears the field.
    if (BR.albumVM != variableId) {
      return false;
    }
    setAlbumVM((AlbumVM) variable);
    return true;
  }
}
