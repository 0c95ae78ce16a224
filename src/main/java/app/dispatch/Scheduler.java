/*
 * Contract for running a Runnable now or after a delay, and for cancelling it.
 */
package app.dispatch;

import java.util.concurrent.TimeUnit;

public interface Scheduler {
  void schedule(Runnable runnable, long time, TimeUnit unit);

  void execute(Runnable runnable);

  void scheduleMillis(Runnable runnable, long delayMs);

  void cancel(Runnable runnable);
}
