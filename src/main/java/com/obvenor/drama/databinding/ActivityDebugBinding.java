/*
 * Gives typed access to the single log text view of the debug layout and holds a BaseViewModel
 * bound under the baseVM id.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.base.BaseViewModel;

/** Views of layout/activity_debug.xml that the code reads. */
public abstract class ActivityDebugBinding extends SimpleBinding {
  /**
   * With only one id, the constructor reads slot 1 alone.
   */
  static final SparseIntArray IDS = ids(R.id.tx_log);

  public final TextView txLog;

  protected BaseViewModel mBaseVM;

  ActivityDebugBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    txLog = (TextView) v[1];
  }

  public void setBaseVM(BaseViewModel baseVM) {
    mBaseVM = baseVM;
  }

  public BaseViewModel getBaseVM() {
    return mBaseVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for other ids; any BaseViewModel subclass passes the cast and is stored.
    if (BR.baseVM != variableId) {
      return false;
    }
    setBaseVM((BaseViewModel) variable);
    return true;
  }
}
