package ad.overlay;

import app.util.ErrorAwareRunnable;

/**
 * DelayedTask implements this interface. It adds nothing to ErrorAwareRunnable.
 */
public interface TaskCallback extends ErrorAwareRunnable {
}
