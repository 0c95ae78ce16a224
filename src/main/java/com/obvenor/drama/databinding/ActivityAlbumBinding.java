/*
 * Exposes eight views of the album layout as typed fields and carries one MultiAlbumVM. The Impl
 * maps the views through IDS, the constructor casts slots 1 to 8 into the fields, and setVariable
 * routes the vm id to setVm.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.viewmodel.MultiAlbumVM;

/** Views of layout/activity_album.xml that the code reads. */
public abstract class ActivityAlbumBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.btn_retry, R.id.fl_ad, R.id.layout_error, R.id.layout_error_content, R.id.tv_error_tip, R.id.tv_error_title, R.id.v_back, R.id.view_pager);

  public final TextView btnRetry;
  public final FrameLayout flAd;
  public final FrameLayout layoutError;
  public final FrameLayout layoutErrorContent;
  public final TextView tvErrorTip;
  public final TextView tvErrorTitle;
  public final View vBack;
  public final ViewPager2 viewPager;

  /**
   * The reference is only stored and returned; assigning it does not by itself update any view in
   * this class.
   */
  protected MultiAlbumVM mVm;

  ActivityAlbumBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    btnRetry = (TextView) v[1];
    flAd = (FrameLayout) v[2];
    layoutError = (FrameLayout) v[3];
    layoutErrorContent = (FrameLayout) v[4];
    tvErrorTip = (TextView) v[5];
    tvErrorTitle = (TextView) v[6];
    vBack = (View) v[7];
    viewPager = (ViewPager2) v[8];
  }

  public void setVm(MultiAlbumVM vm) {
    mVm = vm;
  }

  public MultiAlbumVM getVm() {
    return mVm;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other variable id returns false and leaves mVm untouched. A vm of the wrong type fails
    // the cast with ClassCastException, while null is stored and still returns true.
    if (BR.vm != variableId) {
      return false;
    }
    setVm((MultiAlbumVM) variable);
    return true;
  }
}
