/*
 * Runnable that performs the App Set ID request for one fetcher and context on an executor thread.
 * run hands the task to SafeRunner, onRun makes the request, and onError passes failures to
 * TaskErrorHandler.
 */
package adapter;

import task.RunnableTask;
import task.TaskErrorHandler;

import app.util2.SafeRunner;

import android.content.Context;

public final class AppSetIdTask
        implements RunnableTask {
    public final AppSetIdFetcher initializer;
    public final Context context;

    public AppSetIdTask(AppSetIdFetcher appsetidInitializer, Context context) {
        this.initializer = appsetidInitializer;
        this.context = context;
    }

    @Override
    public void run() { SafeRunner.runSafely(this); }

    @Override
    public void onError(Throwable throwable) throws Throwable { TaskErrorHandler.handleError(this, throwable); }

    @Override
    public final void onRun() { AppSetIdFetcher.requestAppSetIdUnchecked(initializer, context); }
}
