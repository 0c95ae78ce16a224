/*
 * Performs rendering startup once: it runs the startup task, then sets up the context helper.
 */
package ad.overlay;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import support.ContextHelper;
import support.StartupTask;

public class RenderInitializer {
    public static final AtomicBoolean started = new AtomicBoolean(false);
    public static final AtomicBoolean configured = new AtomicBoolean(false);
    public static final Object lock = new Object();

    public static void init(Context context) {
        // This is the fast path after setup; other callers wait on the lock, and only the
        // compare-and-set winner does the work.
        if (configured.get()) return;

        synchronized (lock) {
            // If setup throws, started stays true, so no later call retries it.
            if (started.compareAndSet(false, true)) {
                initialize(context);
                configure(context);
                configured.set(true);
            }
        }
    }

    public static void configure(Context context) {
        ContextHelper.setup(context);
    }

    public static void initialize(Context context) {
        new StartupTask().run(ContextHelper.get(context));
    }
}
