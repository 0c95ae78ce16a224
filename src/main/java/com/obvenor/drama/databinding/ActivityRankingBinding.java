/*
 * Exposes eight views of the ranking layout, among them the back and search buttons, the status
 * view and the title text, and holds a RankingVM. The constructor casts slots 1 to 8 in the order
 * of IDS, and setVariable accepts only the viewModel id.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.view.store.StoreTabLayout;
import com.obvenor.drama.viewmodel.RankingVM;

/** Views of layout/activity_ranking.xml that the code reads. */
public abstract class ActivityRankingBinding extends SimpleBinding {
  /**
   * Eight ids matching slots 1 to 8; reordering them without reordering the casts below would put
   * views in the wrong fields or fail a cast.
   */
  static final SparseIntArray IDS = ids(R.id.header_bg, R.id.iv_back, R.id.iv_search, R.id.status_view, R.id.title_bar, R.id.tl, R.id.top_bg, R.id.vp);

  public final View headerBg;
  public final ImageView ivBack;
  public final ImageView ivSearch;
  public final StatusView statusView;
  public final TextView titleBar;
  public final StoreTabLayout tl;
  public final View topBg;
  public final ViewPager2 vp;

  /**
   * Bound under the generic viewModel id rather than a screen-specific one; it is only stored and
   * returned.
   */
  protected RankingVM mViewModel;

  ActivityRankingBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    headerBg = (View) v[1];
    ivBack = (ImageView) v[2];
    ivSearch = (ImageView) v[3];
    statusView = (StatusView) v[4];
    titleBar = (TextView) v[5];
    tl = (StoreTabLayout) v[6];
    topBg = (View) v[7];
    vp = (ViewPager2) v[8];
  }

  public void setViewModel(RankingVM viewModel) {
    mViewModel = viewModel;
  }

  public RankingVM getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false; a value that is not a RankingVM throws ClassCastException, and
    // null is stored.
    if (BR.viewModel != variableId) {
      return false;
    }
    setViewModel((RankingVM) variable);
    return true;
  }
}
