/*
 * Casts four views from the array the Impl subclass maps and carries one StoreRankingVM reference.
 * The view model is stored by the setter or by setVariable and read back only through the getter;
 * nothing here observes it.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.view.store.StoreRankTabLayout;
import com.obvenor.drama.viewmodel.StoreRankingVM;

/** Views of layout/fragment_store_ranking.xml that the code reads. */
public abstract class FragmentStoreRankingBinding extends SimpleBinding {
  /**
   * Kept in the same order as the casts v[1] to v[4]; the Impl count of 5 follows from this list.
   */
  static final SparseIntArray IDS = ids(R.id.pos, R.id.status_view, R.id.tl, R.id.top_layout);

  public final ViewPager2 pos;
  public final StatusView statusView;
  public final StoreRankTabLayout tl;
  public final FrameLayout topLayout;

  protected StoreRankingVM mStoreRankingVM;

  FragmentStoreRankingBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    pos = (ViewPager2) v[1];
    statusView = (StatusView) v[2];
    tl = (StoreRankTabLayout) v[3];
    topLayout = (FrameLayout) v[4];
  }

  public void setStoreRankingVM(StoreRankingVM storeRankingVM) {
    mStoreRankingVM = storeRankingVM;
  }

  public StoreRankingVM getStoreRankingVM() {
    return mStoreRankingVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only BR.storeRankingVM is accepted; any other id returns false with the field unchanged.
    if (BR.storeRankingVM != variableId) {
      return false;
    }
    setStoreRankingVM((StoreRankingVM) variable);
    return true;
  }
}
