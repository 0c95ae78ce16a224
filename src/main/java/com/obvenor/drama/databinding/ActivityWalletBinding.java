/*
 * Binds the eight views of the wallet layout, including a SwitchItemView, and holds no
 * data-binding variable. The Impl supplies the slot array, and the constructor casts slots 1 to 8
 * into fields.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.obvenor.drama.view.SwitchItemView;
import com.obvenor.drama.view.TitleBarComponent;

/** Views of layout/activity_wallet.xml that the code reads. */
public abstract class ActivityWalletBinding extends SimpleBinding {
  /**
   * The eight IDs follow the order of the constructor's reads. The Impl's count of 9 is one more.
   */
  static final SparseIntArray IDS = ids(R.id.btn_top_up, R.id.item_bonus_received, R.id.item_chapters_unlocked, R.id.item_switch, R.id.item_transaction_history, R.id.title_bar, R.id.tv_bonus, R.id.tv_coins);

  public final TextView btnTopUp;
  public final View itemBonusReceived;
  public final View itemChaptersUnlocked;
  public final SwitchItemView itemSwitch;
  public final View itemTransactionHistory;
  public final TitleBarComponent titleBar;
  public final TextView tvBonus;
  public final TextView tvCoins;

  ActivityWalletBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    btnTopUp = (TextView) v[1];
    itemBonusReceived = (View) v[2];
    itemChaptersUnlocked = (View) v[3];
    // itemSwitch is the only field cast to SwitchItemView, so that slot must hold one or
    // construction fails.
    itemSwitch = (SwitchItemView) v[4];
    itemTransactionHistory = (View) v[5];
    titleBar = (TitleBarComponent) v[6];
    tvBonus = (TextView) v[7];
    tvCoins = (TextView) v[8];
  }
}
