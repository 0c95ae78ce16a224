/*
 * Lazily creates one shared DefaultTaskExecutor with double-checked locking. The volatile read
 * skips the lock once the executor is set, and the inner null check stops two threads from each
 * creating one.
 */
package adapter;

import concurrent.DefaultTaskExecutor;
import concurrent.TaskExecutor;

public class ExecutorProvider {

    public static volatile TaskExecutor executor;

    public static TaskExecutor getExecutor() {
        final TaskExecutor taskExecutor = executor;
        if (taskExecutor == null) {
            synchronized (ExecutorProvider.class) {
                if (executor == null) {
                    executor = new DefaultTaskExecutor();
                }
                return executor;
            }
        }
        return taskExecutor;
    }
}
