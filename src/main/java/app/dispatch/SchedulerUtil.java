/*
 * Helper that turns a millisecond delay into a schedule call with TimeUnit.MILLISECONDS.
 */
package app.dispatch;

import java.util.concurrent.TimeUnit;

public final class SchedulerUtil {

  public static void scheduleMillis(Scheduler scheduler, Runnable runnable, long delayTimeMs) {
    scheduler.schedule(runnable, delayTimeMs, TimeUnit.MILLISECONDS);
  }
}
