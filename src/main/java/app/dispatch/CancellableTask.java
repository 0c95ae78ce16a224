/*
 * Runnable that skips doRun while its atomic cancelled flag, which schedulers set and clear, is
 * true.
 */
package app.dispatch;

import cancellation.Cancellable;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CancellableTask implements Runnable, Cancellable {
  public final AtomicBoolean isCancelled = new AtomicBoolean(false);

  public boolean isCancelled() {
    return isCancelled.get();
  }

  @Override
  public void setCancelled(boolean cancelled) {
    isCancelled.set(cancelled);
  }

  @Override
  public final void run() {
    // The flag is checked only at start, so cancelling while doRun runs does not stop it.
    if (isCancelled()) {
      return;
    }
    doRun();
  }

  public abstract void doRun();
}
