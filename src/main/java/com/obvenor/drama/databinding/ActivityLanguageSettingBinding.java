/*
 * Gives typed access to the language list container and the title bar of the language-setting
 * layout, and holds a LanguageVM. The two fields come from slots 1 and 2, and setVariable stores
 * the model only for the languageVM id.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.TitleBarComponent;
import com.obvenor.drama.viewmodel.LanguageVM;

/** Views of layout/activity_language_setting.xml that the code reads. */
public abstract class ActivityLanguageSettingBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.language_area, R.id.top_bar);

  public final LinearLayout languageArea;
  public final TitleBarComponent topBar;

  /**
   * The reference is only stored and returned, with no view refresh here.
   */
  protected LanguageVM mLanguageVM;

  ActivityLanguageSettingBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    languageArea = (LinearLayout) v[1];
    topBar = (TitleBarComponent) v[2];
  }

  public void setLanguageVM(LanguageVM languageVM) {
    mLanguageVM = languageVM;
  }

  public LanguageVM getLanguageVM() {
    return mLanguageVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for other ids; the wrong object type throws ClassCastException instead of
    // returning false.
    if (BR.languageVM != variableId) {
      return false;
    }
    setLanguageVM((LanguageVM) variable);
    return true;
  }
}
