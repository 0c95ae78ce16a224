package app.util2;

import task.RunnableTask;

/**
 * Runs a task's body and hands any failure to the task's own error handler; a failing handler
 * ends the run quietly.
 */
public final class SafeRunner {
    private SafeRunner() {
    }

    public static void runSafely(RunnableTask task) {
        try {
            task.onRun();
        } catch (Throwable throwable) {
            try {
                task.onError(throwable);
            } catch (Throwable ignore) {
            }
        }
    }
}
