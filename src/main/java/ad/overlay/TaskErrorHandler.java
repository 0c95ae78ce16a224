/*
 * Logs a task's throwable through AdaptiveLog; the task argument is not used.
 */
package ad.overlay;

public final class TaskErrorHandler {
    public static void handle(TaskCallback taskCallback, Throwable throwable) {
        AdaptiveLog.logThrowable(throwable);
    }
}
