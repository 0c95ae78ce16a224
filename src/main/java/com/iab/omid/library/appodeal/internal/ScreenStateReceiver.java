/*
 * Tracks screen on/off broadcasts and keyguard lock state, and tells each session from c_2.c().b()
 * whether the device is locked or its screen is off. registerScreenReceiver must run first: it
 * stores the context weakly and registers a receiver for screen events, while
 * refreshDeviceLockState polls the keyguard on demand. Both paths call dispatchScreenState with
 * the new values before overwriting the stored fields, because the change check compares against
 * the old ones.
 */
package com.iab.omid.library.appodeal.internal;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.ref.WeakReference;

public class ScreenStateReceiver {
  private static ScreenStateReceiver INSTANCE = new ScreenStateReceiver();
  private boolean screenOff = false;
  private boolean deviceLocked = false;
  private WeakReference<Context> contextRef;

  public void refreshDeviceLockState() {
    Context context = contextRef.get();

    // previous call of registerScreenReceiver is required
    if (context == null) {
      return;
    }

    KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

    if (keyguardManager == null) {
      return;
    }

    boolean newDeviceLocked = keyguardManager.isDeviceLocked();
    // Dispatch must come before the assignment, since dispatchScreenState compares the new values
    // with the stored deviceLocked.
    dispatchScreenState(screenOff, newDeviceLocked);
    this.deviceLocked = newDeviceLocked;
  }

  public void registerScreenReceiver(Context context) {
    if (context == null) {
      return;
    }

    // weak reference is used to not hold the context
    contextRef = new WeakReference<>(context);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_SCREEN_ON);

    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        boolean newScreenOff, newDeviceLocked;

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
          newScreenOff = true;
          // Screen events carry no lock information, so the last known lock state is kept.
          newDeviceLocked = deviceLocked;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
          newScreenOff = false;
          newDeviceLocked = deviceLocked;
        } else {
          return;
        }

        dispatchScreenState(newScreenOff, newDeviceLocked);
        screenOff = newScreenOff;
      }
    };

    context.registerReceiver(receiver, filter);
  }

  /**
   * Does not update screenOff or deviceLocked itself. For example, with deviceLocked true and the
   * screen on, a screen-off event gives true versus true, so no session is notified.
   */
  public void dispatchScreenState(boolean newScreenOff, boolean newDeviceLocked) {
    // sessions are only notified when the combined "locked or screen off" state changes
    boolean isStateChanged = (newDeviceLocked || newScreenOff) != (deviceLocked || screenOff);

    if (!isStateChanged) {
      return;
    }

    for (com.iab.omid.library.appodeal.adsession.a_2 adSession : c_2.c().b()) {
      adSession.d().b(newDeviceLocked || newScreenOff);
    }
  }

  public static ScreenStateReceiver getInstance() {
    return INSTANCE;
  }
}
