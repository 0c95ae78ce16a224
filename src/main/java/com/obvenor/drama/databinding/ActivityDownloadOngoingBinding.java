/*
 * Holds eleven views of the ongoing-download layout and one DownloadingVM. The constructor casts
 * slots 1 to 11 of the mapped array into the fields in the order the ids are listed, and
 * setVariable stores the view model only for the downloadingVM id.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.download.ongoing.DownloadingVM;

/** Views of layout/activity_download_ongoing.xml that the code reads. */
public abstract class ActivityDownloadOngoingBinding extends SimpleBinding {
  /**
   * There are eleven ids, matching slots 1 to 11, so the Impl asks mapBindings for twelve slots.
   * Reordering the ids without reordering the casts would put views into the wrong fields or fail
   * a cast.
   */
  static final SparseIntArray IDS = ids(R.id.I, R.id.O, R.id.aew, R.id.jkk, R.id.l1, R.id.lks, R.id.lop, R.id.pop, R.id.pos, R.id.tyu, R.id.yu0);

  public final TextView I;
  public final View O;
  public final View aew;
  public final TextView jkk;
  public final RecyclerView l1;
  public final TextView lks;
  public final View lop;
  public final TextView pop;
  public final View pos;
  public final View tyu;
  public final TextView yu0;

  /**
   * The reference is only stored; it is read back through the getter and drives no binding in this
   * class.
   */
  protected DownloadingVM mDownloadingVM;

  ActivityDownloadOngoingBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    I = (TextView) v[1];
    O = (View) v[2];
    aew = (View) v[3];
    jkk = (TextView) v[4];
    l1 = (RecyclerView) v[5];
    lks = (TextView) v[6];
    lop = (View) v[7];
    pop = (TextView) v[8];
    pos = (View) v[9];
    tyu = (View) v[10];
    yu0 = (TextView) v[11];
  }

  public void setDownloadingVM(DownloadingVM downloadingVM) {
    mDownloadingVM = downloadingVM;
  }

  public DownloadingVM getDownloadingVM() {
    return mDownloadingVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false; a non-DownloadingVM object throws ClassCastException, while null
    // is accepted and returns true.
    if (BR.downloadingVM != variableId) {
      return false;
    }
    setDownloadingVM((DownloadingVM) variable);
    return true;
  }
}
