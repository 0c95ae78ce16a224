/*
 * A data-binding class for the about screen. It exposes the list and the version text view and
 * holds one AboutVM variable.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.viewmodel.AboutVM;

/** Views of layout/activity_about.xml that the code reads. */
public abstract class ActivityAboutBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.rv_about, R.id.tv_version);

  public final RecyclerView rvAbout;
  public final TextView tvVersion;

  protected AboutVM mAboutVM;

  ActivityAboutBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    // The two views are read from slots 1 and 2 of the views array passed to the constructor.
    rvAbout = (RecyclerView) v[1];
    tvVersion = (TextView) v[2];
  }

  public void setAboutVM(AboutVM aboutVM) {
    mAboutVM = aboutVM;
  }

  public AboutVM getAboutVM() {
    return mAboutVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other variable id returns false, which tells the caller the variable was not taken.
    if (BR.aboutVM != variableId) {
      return false;
    }
    // The view model is only stored, and nothing is bound again here.
    setAboutVM((AboutVM) variable);
    return true;
  }
}
