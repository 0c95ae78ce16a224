/*
 * Logs a listener's throwable through AdaptiveLog; the listener argument is not used.
 */
package ad.overlay;

public final class ErrorHandler {
    public static void handle(ErrorListener errorListener, Throwable throwable) {
        AdaptiveLog.logThrowable(throwable);
    }
}
