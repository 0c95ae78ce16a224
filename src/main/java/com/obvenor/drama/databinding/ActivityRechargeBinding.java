/*
 * Gives typed access to the product list, title bar and the bonus, coins and restore text views of
 * the recharge layout, and holds a RechargeVM. The constructor casts slots 1 to 5, and setVariable
 * stores the model only for the rechargeVM id.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.TitleBarComponent;
import com.obvenor.drama.viewmodel.RechargeVM;

/** Views of layout/activity_recharge.xml that the code reads. */
public abstract class ActivityRechargeBinding extends SimpleBinding {
  /**
   * Five ids, in the same order as the casts to slots 1 to 5.
   */
  static final SparseIntArray IDS = ids(R.id.recyclerView, R.id.title_bar, R.id.tv_bonus, R.id.tv_coins, R.id.tv_restore);

  public final RecyclerView recyclerView;
  public final TitleBarComponent titleBar;
  public final TextView tvBonus;
  public final TextView tvCoins;
  public final TextView tvRestore;

  /**
   * The reference is only stored and read back; it drives no view updates in this class.
   */
  protected RechargeVM mRechargeVM;

  ActivityRechargeBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    recyclerView = (RecyclerView) v[1];
    titleBar = (TitleBarComponent) v[2];
    tvBonus = (TextView) v[3];
    tvCoins = (TextView) v[4];
    tvRestore = (TextView) v[5];
  }

  public void setRechargeVM(RechargeVM rechargeVM) {
    mRechargeVM = rechargeVM;
  }

  public RechargeVM getRechargeVM() {
    return mRechargeVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for other ids; the wrong type throws ClassCastException rather than being
    // refused.
    if (BR.rechargeVM != variableId) {
      return false;
    }
    setRechargeVM((RechargeVM) variable);
    return true;
  }
}
