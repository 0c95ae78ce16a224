package ad.overlay;

import app.util.SafeRunnable;
import app.util.SafeRunnableUtils;

/**
 * DelayedTask implements this interface. It adds nothing to SafeRunnable but the usual error
 * path and run, which implementers may override.
 */
public interface TaskCallback extends SafeRunnable {
    @Override
    default void onError(Throwable throwable) {
        TaskErrorHandler.handle(this, throwable);
    }

    @Override
    default void run() {
        SafeRunnableUtils.INSTANCE.runSafely(this);
    }
}
