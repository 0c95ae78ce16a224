/*
 * Exposes the two sign-in button containers, the title bar and two tip text views of the login
 * layout, and holds a LoginVM. The constructor casts slots 1 to 5 in the order of IDS, and
 * setVariable routes only the loginVM id to setLoginVM.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.BR;
import com.obvenor.drama.R;
import com.obvenor.drama.view.TitleBarComponent;
import com.obvenor.drama.viewmodel.LoginVM;

/** Views of layout/activity_login.xml that the code reads. */
public abstract class ActivityLoginBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.facebook_layout, R.id.google_layout, R.id.title_bar, R.id.tv_account_tip, R.id.tv_agreement);

  public final FrameLayout facebookLayout;
  public final FrameLayout googleLayout;
  public final TitleBarComponent titleBar;
  public final TextView tvAccountTip;
  public final TextView tvAgreement;

  /**
   * Held for reads through the getter; storing it does not refresh any view.
   */
  protected LoginVM mLoginVM;

  ActivityLoginBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    facebookLayout = (FrameLayout) v[1];
    googleLayout = (FrameLayout) v[2];
    titleBar = (TitleBarComponent) v[3];
    tvAccountTip = (TextView) v[4];
    tvAgreement = (TextView) v[5];
  }

  public void setLoginVM(LoginVM loginVM) {
    mLoginVM = loginVM;
  }

  public LoginVM getLoginVM() {
    return mLoginVM;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false with the field unchanged; null is stored and returns true.
    if (BR.loginVM != variableId) {
      return false;
    }
    setLoginVM((LoginVM) variable);
    return true;
  }
}
