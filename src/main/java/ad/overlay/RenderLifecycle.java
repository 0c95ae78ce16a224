/*
 * Contract for a startable, stoppable, releasable component, with a nested success/failure
 * listener.
 */
package ad.overlay;

public interface RenderLifecycle {

    public interface LifecycleListener {
        void onSuccess();

        void onFailure();
    }

    void release();

    boolean isRunning();

    void start();

    void stop();
}
