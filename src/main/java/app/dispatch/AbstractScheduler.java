/*
 * Base for schedulers that keeps a Cancellable runnable's flag in step: schedule and execute clear
 * it, cancel sets it, and scheduleMillis goes through schedule so subclass overrides apply.
 */
package app.dispatch;

import cancellation.Cancellable;

import java.util.concurrent.TimeUnit;

public abstract class AbstractScheduler implements Scheduler {
  @Override
  public void schedule(Runnable runnable, long time, TimeUnit unit) {
    markCancelled(runnable, false);
  }

  @Override
  public void execute(Runnable runnable) {
    markCancelled(runnable, false);
  }

  @Override
  public void scheduleMillis(Runnable runnable, long delayTimeMs) {
    SchedulerUtil.scheduleMillis(this, runnable, delayTimeMs);
  }

  @Override
  public void cancel(Runnable runnable) {
    markCancelled(runnable, true);
  }

  /**
   * Only Cancellable runnables are touched, and any Throwable from setCancelled is swallowed so
   * scheduling goes on.
   */
  public final void markCancelled(Runnable runnable, boolean cancelled) {
    // Best effort; any failure here is ignored.
    try {
      if (runnable instanceof Cancellable) {
        ((Cancellable) runnable).setCancelled(cancelled);
      }
    } catch (Throwable ignore) {
    }
  }
}
