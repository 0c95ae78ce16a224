/*
 * Keeps the last time the app came back to the foreground and pushes that time to each session
 * from c_2.c().a(). It is driven by its own d instance, which initialize sets up once and whose
 * current state seeds inForeground; later a(boolean) callbacks call updateTimestamp on a
 * background-to-foreground edge.
 */
package com.iab.omid.library.appodeal.internal;

import android.content.Context;

import java.util.Date;

public class SessionTimestampTracker implements d.a_2 {
  private static SessionTimestampTracker INSTANCE = new SessionTimestampTracker(new d());

  public static SessionTimestampTracker getInstance() {
    return INSTANCE;
  }

  private d monitor;
  private boolean initialized;
  private boolean inForeground;
  private Date lastUpdated;
  protected com.iab.omid.library.appodeal.utils.f clock = new com.iab.omid.library.appodeal.utils.f();

  public void initialize(Context context) {
    if(!initialized) {
      monitor.a(context);
      monitor.a(this);
      monitor.e();
      this.inForeground = monitor.c();

      initialized = true;
    }
  }

  @Override
  public void a(boolean inForeground) {
    // refresh the timestamp when the app comes back to the foreground
    if(!this.inForeground && inForeground) {
      updateTimestamp();
    }

    this.inForeground = inForeground;
  }

  private SessionTimestampTracker(d monitor) {
    this.monitor = monitor;
  }

  private void notifySessions() {
    // Before initialize a timestamp can still be stored, but sessions are not told about it.
    if(initialized && lastUpdated != null) {
      for(com.iab.omid.library.appodeal.adsession.a_2 adSession : c_2.c().a()) {
        adSession.d().a(getLastUpdated());
      }
    }
  }

  public Date getLastUpdated() {
    return lastUpdated != null ? (Date)lastUpdated.clone() : null;
  }

  public void updateTimestamp() {
    Date now = clock.a();

    // An equal or earlier clock reading is ignored, so the stored time only moves forward and
    // repeated calls within one millisecond notify once.
    if(lastUpdated == null || now.after(lastUpdated)) {
      lastUpdated = now;
      notifySessions();
    }
  }
}
