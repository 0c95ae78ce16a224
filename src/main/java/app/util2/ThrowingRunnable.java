/*
 * Task interface like Runnable whose run may throw any Throwable, checked ones included.
 */
package app.util2;

@FunctionalInterface
public interface ThrowingRunnable {
    void run() throws Throwable;
}
