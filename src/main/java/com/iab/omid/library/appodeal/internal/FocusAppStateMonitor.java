/*
 * A singleton subclass of d that turns foreground changes into per-session calls and reports
 * whether any tracked ad view's window has focus, walking sessions from c_2.c() in both cases.
 */
package com.iab.omid.library.appodeal.internal;

import android.view.View;

public class FocusAppStateMonitor extends d {

  private static FocusAppStateMonitor INSTANCE = new FocusAppStateMonitor();

  private FocusAppStateMonitor() {

  }

  public static FocusAppStateMonitor getInstance() {
    return INSTANCE;
  }

  @Override
  public void b(boolean inForeground) {
    // Iterates c_2.c().b(), a different collection from the c_2.c().a() that d() checks.
    for (com.iab.omid.library.appodeal.adsession.a_2 adSession : c_2.c().b()) {
      adSession.d().a(inForeground);
    }
  }

  // true if any ad view's window currently has focus
  @Override
  public boolean d() {
    for (com.iab.omid.library.appodeal.adsession.a_2 adSession : c_2.c().a()) {
      View adView = adSession.e();

      if(adView != null && adView.hasWindowFocus()) {
        return true;
      }
    }

    return false;
  }

}
