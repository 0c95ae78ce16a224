/*
 * Wraps the two views of the subscription management layout and one SubManageVM variable. The
 * constructor casts slots 1 and 2 of the array built by the Impl, and setVariable sends the
 * subManageVM id to the setter.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.subscribe.SubscribeManageView;
import com.obvenor.drama.view.TitleBarComponent;
import com.obvenor.drama.viewmodel.SubManageVM;

/** Views of layout/activity_sub_manage.xml that the code reads. */
public abstract class ActivitySubManageBinding extends SimpleBinding {
  /**
   * Listed in the order the constructor reads its slots: subscribe_manage_view first, then
   * title_bar.
   */
  static final SparseIntArray IDS = ids(R.id.subscribe_manage_view, R.id.title_bar);

  public final SubscribeManageView subscribeManageView;
  public final TitleBarComponent titleBar;

  protected SubManageVM mSubManageVM;

  ActivitySubManageBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    subscribeManageView = (SubscribeManageView) v[1];
    titleBar = (TitleBarComponent) v[2];
  }

  public void setSubManageVM(SubManageVM subManageVM) {
    mSubManageVM = subManageVM;
  }

  public SubManageVM getSubManageVM() {
    return mSubManageVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Unknown ids return false without changing state. A value of the wrong type for subManageVM
    // fails at the cast.
    if (BR.subManageVM != variableId) {
      return false;
    }
    setSubManageVM((SubManageVM) variable);
    return true;
  }
}
