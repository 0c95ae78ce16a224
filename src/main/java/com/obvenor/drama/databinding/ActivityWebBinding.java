/*
 * Gathers the seven views of the web layout, including a WebView and a ProgressBar, and keeps one
 * WebVM variable. The Impl supplies the slot array, the constructor casts slots 1 to 7, and
 * setVariable sends BR.webVM to setWebVM.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.view.TitleBarComponent;
import com.obvenor.drama.viewmodel.WebVM;

/** Views of layout/activity_web.xml that the code reads. */
public abstract class ActivityWebBinding extends SimpleBinding {
  /**
   * The seven IDs are in the same order as the constructor's slot reads. The Impl's count of 8 is
   * one higher.
   */
  static final SparseIntArray IDS = ids(R.id.btn_close, R.id.layout_ad_header, R.id.progress_bar, R.id.status_view, R.id.title_bar, R.id.tv_ad_title, R.id.web_container);

  public final TextView btnClose;
  public final FrameLayout layoutAdHeader;
  public final ProgressBar progressBar;
  public final StatusView statusView;
  public final TitleBarComponent titleBar;
  public final TextView tvAdTitle;
  public final WebView webContainer;

  protected WebVM mWebVM;

  ActivityWebBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    btnClose = (TextView) v[1];
    layoutAdHeader = (FrameLayout) v[2];
    progressBar = (ProgressBar) v[3];
    statusView = (StatusView) v[4];
    titleBar = (TitleBarComponent) v[5];
    tvAdTitle = (TextView) v[6];
    // webContainer must be a WebView at its slot, or the cast throws ClassCastException while the
    // binding is built.
    webContainer = (WebView) v[7];
  }

  public void setWebVM(WebVM webVM) {
    mWebVM = webVM;
  }

  public WebVM getWebVM() {
    return mWebVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Other ids return false and leave mWebVM unchanged.
    if (BR.webVM != variableId) {
      return false;
    }
    setWebVM((WebVM) variable);
    return true;
  }
}
