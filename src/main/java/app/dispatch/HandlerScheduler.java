/*
 * Scheduler over a Handler that subclasses supply: each call updates the cancelled flag through
 * the base class, then posts, runs or removes the runnable.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public abstract class HandlerScheduler extends AbstractScheduler {
  public abstract Handler getHandler();

  @Override
  public void schedule(Runnable runnable, long time, TimeUnit unit) {
    super.schedule(runnable, time, unit);
    // The delay is converted to milliseconds, so 2 SECONDS becomes a 2000 ms delay.
    getHandler().postDelayed(runnable, unit.toMillis(time));
  }

  @Override
  public void execute(Runnable runnable) {
    super.execute(runnable);
    // Runs inline when already on the handler's looper, else posts.
    if (isOnHandlerThread()) {
      runnable.run();
    } else {
      getHandler().post(runnable);
    }
  }

  @Override
  public void cancel(Runnable runnable) {
    super.cancel(runnable);
    getHandler().removeCallbacks(runnable);
  }

  public boolean isOnHandlerThread() {
    return Looper.myLooper() == getHandler().getLooper();
  }
}
