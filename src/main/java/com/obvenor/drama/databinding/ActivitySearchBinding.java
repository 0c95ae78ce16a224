/*
 * Exposes ten views of the search layout and holds a SearchVM. The home scroll area, history,
 * trending and recommend views, the suggestion list, the result list inside a SmartRefreshLayout,
 * the no-result view and the status view come from slots 1 to 10 in the order of IDS. setVariable
 * routes only the searchVM id to setSearchVM.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.view.search.SearchHistoryView;
import com.obvenor.drama.view.search.SearchRecommendView;
import com.obvenor.drama.view.search.SearchTitleBar;
import com.obvenor.drama.view.search.SearchTrendingView;
import com.obvenor.drama.viewmodel.SearchVM;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Views of layout/activity_search.xml that the code reads. */
public abstract class ActivitySearchBinding extends SimpleBinding {
  /**
   * Ten ids, so the constructor reads slots 1 to 10, and the array from mapBindings must hold at
   * least eleven slots or the cast of slot 10 throws ArrayIndexOutOfBoundsException.
   */
  static final SparseIntArray IDS = ids(R.id.home_scroll_view, R.id.no_result_view, R.id.recommend_view, R.id.refresh_layout, R.id.rv_search, R.id.search_history, R.id.search_title_bar, R.id.state_view, R.id.suggest_recycler, R.id.trending_view);

  /**
   * Typed as plain View, so callers get only View methods unless they cast further themselves.
   */
  public final View homeScrollView;
  public final View noResultView;
  public final SearchRecommendView recommendView;
  public final SmartRefreshLayout refreshLayout;
  public final RecyclerView rvSearch;
  public final SearchHistoryView searchHistory;
  public final SearchTitleBar searchTitleBar;
  public final StatusView stateView;
  public final RecyclerView suggestRecycler;
  public final SearchTrendingView trendingView;

  /**
   * Only stored and returned; setting it does not by itself update the search views.
   */
  protected SearchVM mSearchVM;

  /**
   * A null slot yields a null field, since casting null succeeds; a view of the wrong class throws
   * ClassCastException here.
   */
  ActivitySearchBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    homeScrollView = (View) v[1];
    noResultView = (View) v[2];
    recommendView = (SearchRecommendView) v[3];
    refreshLayout = (SmartRefreshLayout) v[4];
    rvSearch = (RecyclerView) v[5];
    searchHistory = (SearchHistoryView) v[6];
    searchTitleBar = (SearchTitleBar) v[7];
    stateView = (StatusView) v[8];
    suggestRecycler = (RecyclerView) v[9];
    trendingView = (SearchTrendingView) v[10];
  }

  public void setSearchVM(SearchVM searchVM) {
    mSearchVM = searchVM;
  }

  public SearchVM getSearchVM() {
    return mSearchVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any id other than searchVM returns false with the field unchanged; null is stored and
    // returns true.
    if (BR.searchVM != variableId) {
      return false;
    }
    setSearchVM((SearchVM) variable);
    return true;
  }
}
