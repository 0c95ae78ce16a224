/*
 * Binds the status view and the pull-to-load list of the unlocked-chapters layout, and holds one
 * view model. Slot 1 is cast to StatusView and slot 2 to PullLoadMoreRecyclerView, and setVariable
 * accepts only the chaptersUnlockedVM id.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.PullLoadMoreRecyclerView;
import com.obvenor.drama.view.StatusView;
import com.obvenor.drama.viewmodel.ChaptersUnlockedVM;

/** Views of layout/activity_chapters_unlocked.xml that the code reads. */
public abstract class ActivityChaptersUnlockedBinding extends SimpleBinding {
  /**
   * The order of these two ids matches the constructor, which puts the first in slot 1 and the
   * second in slot 2.
   */
  static final SparseIntArray IDS = ids(R.id.state_layout, R.id.top_bar);

  public final StatusView stateLayout;
  public final PullLoadMoreRecyclerView topBar;

  /**
   * The reference is only held for later reads through the getter; nothing here observes it or
   * redraws on change.
   */
  protected ChaptersUnlockedVM mChaptersUnlockedVM;

  ActivityChaptersUnlockedBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    stateLayout = (StatusView) v[1];
    topBar = (PullLoadMoreRecyclerView) v[2];
  }

  public void setChaptersUnlockedVM(ChaptersUnlockedVM chaptersUnlockedVM) {
    mChaptersUnlockedVM = chaptersUnlockedVM;
  }

  public ChaptersUnlockedVM getChaptersUnlockedVM() {
    return mChaptersUnlockedVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for any other id; a value that is not a ChaptersUnlockedVM throws
    // ClassCastException instead of being refused.
    if (BR.chaptersUnlockedVM != variableId) {
      return false;
    }
    setChaptersUnlockedVM((ChaptersUnlockedVM) variable);
    return true;
  }
}
