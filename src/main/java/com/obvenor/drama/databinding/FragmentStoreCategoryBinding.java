/*
 * Keeps typed handles to seven views and one StoreCategoryVM. The Impl subclass maps the layout
 * into an array and passes it here. Slots 1 to 7 are cast to the field types and slot 0 is not
 * read. setVariable is the generic entry point and forwards only its own id to the typed setter.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.category.CategoryView;
import com.obvenor.drama.category.StoreCategoryVM;
import com.obvenor.drama.view.StatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Views of layout/fragment_store_category.xml that the code reads. */
public abstract class FragmentStoreCategoryBinding extends SimpleBinding {
  /**
   * Listed in the same order as the casts v[1] to v[7]; keep this list, the casts and the count of
   * 8 in the Impl in step.
   */
  static final SparseIntArray IDS = ids(R.id.app_bar, R.id.category_view, R.id.pinned_category, R.id.recyclerView, R.id.refresh_layout, R.id.rootLayout, R.id.state_view);

  public final AppBarLayout appBar;
  public final CategoryView categoryView;
  public final CategoryView pinnedCategory;
  public final RecyclerView recyclerView;
  public final SmartRefreshLayout refreshLayout;
  public final FrameLayout rootLayout;
  public final StatusView stateView;

  protected StoreCategoryVM mStoreCategoryVM;

  FragmentStoreCategoryBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    appBar = (AppBarLayout) v[1];
    categoryView = (CategoryView) v[2];
    pinnedCategory = (CategoryView) v[3];
    recyclerView = (RecyclerView) v[4];
    refreshLayout = (SmartRefreshLayout) v[5];
    rootLayout = (FrameLayout) v[6];
    stateView = (StatusView) v[7];
  }

  public void setStoreCategoryVM(StoreCategoryVM storeCategoryVM) {
    mStoreCategoryVM = storeCategoryVM;
  }

  public StoreCategoryVM getStoreCategoryVM() {
    return mStoreCategoryVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Other ids return false and leave the field alone; null is stored as is, and any other value
    // that is not a StoreCategoryVM throws ClassCastException.
    if (BR.storeCategoryVM != variableId) {
      return false;
    }
    setStoreCategoryVM((StoreCategoryVM) variable);
    return true;
  }
}
