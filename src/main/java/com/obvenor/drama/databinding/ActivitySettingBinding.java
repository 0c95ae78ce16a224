/*
 * Holds typed references to the fifteen views of the settings layout and one SettingVM variable.
 * The concrete subclass fills an Object array from the inflated tree. This constructor casts slots
 * 1 to 15 of that array into public final fields, so each field is set once. setVariable is the
 * generic entry point that sends the settingVM binding id to the setter.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.TitleBarComponent;
import com.obvenor.drama.viewmodel.SettingVM;

/** Views of layout/activity_setting.xml that the code reads. */
public abstract class ActivitySettingBinding extends SimpleBinding {
  /**
   * The IDs are listed in the same order as the constructor reads slots 1 to 15. The Impl passes
   * 16, one more than the list, and the constructor leaves slot 0 unread.
   */
  static final SparseIntArray IDS = ids(R.id.btn_logout, R.id.clear_cache, R.id.header, R.id.item_about, R.id.item_appearance, R.id.item_debug, R.id.item_deletion, R.id.item_manage_privacy, R.id.item_manage_sub, R.id.layout_extra_switch, R.id.switch_extra, R.id.switch_mobile_data, R.id.tv_appearance, R.id.tv_cache_size, R.id.tv_version);

  public final TextView btnLogout;
  public final View clearCache;
  public final TitleBarComponent header;
  public final View itemAbout;
  public final View itemAppearance;
  public final View itemDebug;
  public final View itemDeletion;
  public final View itemManagePrivacy;
  public final View itemManageSub;
  public final FrameLayout layoutExtraSwitch;
  public final SwitchCompat switchExtra;
  public final SwitchCompat switchMobileData;
  public final TextView tvAppearance;
  public final TextView tvCacheSize;
  public final TextView tvVersion;

  protected SettingVM mSettingVM;

  /**
   * Each cast expects its slot to hold a view of the field's type, or construction throws
   * ClassCastException. A slot holding null leaves its field null, since casting null succeeds.
   */
  ActivitySettingBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    btnLogout = (TextView) v[1];
    clearCache = (View) v[2];
    header = (TitleBarComponent) v[3];
    itemAbout = (View) v[4];
    itemAppearance = (View) v[5];
    itemDebug = (View) v[6];
    itemDeletion = (View) v[7];
    itemManagePrivacy = (View) v[8];
    itemManageSub = (View) v[9];
    layoutExtraSwitch = (FrameLayout) v[10];
    switchExtra = (SwitchCompat) v[11];
    switchMobileData = (SwitchCompat) v[12];
    tvAppearance = (TextView) v[13];
    tvCacheSize = (TextView) v[14];
    tvVersion = (TextView) v[15];
  }

  public void setSettingVM(SettingVM settingVM) {
    mSettingVM = settingVM;
  }

  public SettingVM getSettingVM() {
    return mSettingVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other variable id returns false and leaves mSettingVM unchanged. A matching id with a
    // value of another type throws ClassCastException at the cast.
    if (BR.settingVM != variableId) {
      return false;
    }
    setSettingVM((SettingVM) variable);
    return true;
  }
}
