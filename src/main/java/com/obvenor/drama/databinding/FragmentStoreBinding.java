/*
 * Gives the store fragment typed fields for six views and a view stub, and holds one StoreVM under
 * the data variable vm. The constructor reads slots 1 to 7 of the subclass's array in the order of
 * IDS, and wraps slot 7 in a ViewStubProxy.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager2.widget.ViewPager2;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.LoadingLayout;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.viewmodel.StoreVM;

/** Views of layout/fragment_store.xml that the code reads. */
public abstract class FragmentStoreBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.layout_error, R.id.loading_layout, R.id.pendant_view, R.id.temp_bg, R.id.vp, R.id.vp_bg, R.id.vs_continue_watching_prompt);

  public final StatusView layoutError;
  public final LoadingLayout loadingLayout;
  public final View pendantView;
  public final ImageView tempBg;
  public final ViewPager2 vp;
  public final ViewPager2 vpBg;
  public final ViewStubProxy vsContinueWatchingPrompt;

  protected StoreVM mVm;

  FragmentStoreBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    layoutError = (StatusView) v[1];
    loadingLayout = (LoadingLayout) v[2];
    pendantView = (View) v[3];
    tempBg = (ImageView) v[4];
    vp = (ViewPager2) v[5];
    vpBg = (ViewPager2) v[6];
    // Slot 7 holds a ViewStub, not inflated content. The proxy tracks the stub and, once the stub
    // inflates, the view it produced.
    vsContinueWatchingPrompt = new ViewStubProxy((ViewStub) v[7]);
    // Gives the proxy its owning binding, which the proxy uses when the stub inflates.
    vsContinueWatchingPrompt.setContainingBinding(this);
  }

  public void setVm(StoreVM vm) {
    mVm = vm;
  }

  public StoreVM getVm() {
    return mVm;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Other ids return false; a matching id casts the value to StoreVM.
    if (BR.vm != variableId) {
      return false;
    }
    setVm((StoreVM) variable);
    return true;
  }
}
