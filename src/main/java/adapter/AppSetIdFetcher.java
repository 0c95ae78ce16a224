/*
 * Fetches the app set ID once in the background and keeps it for later reads. start claims the
 * started flag and queues an AppSetIdTask on the shared executor. That task calls
 * requestAppSetIdUnchecked, which asks the App Set client for the ID; AppSetIdSuccessListener then
 * stores the result through setAppSetId.
 */
package adapter;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppSetIdFetcher {

    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Volatile because the success listener writes it while getAppSetId callers read it; null
     * until a qualifying result arrives.
     */
    public volatile String appSetId;

    public void start(Context context) {
        // Only the first call schedules work; later calls return even if that first request
        // failed.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        ExecutorProvider.getExecutor().execute(new AppSetIdTask(this, context));
    }

    public String getAppSetId() {
        // Returns null before the asynchronous request completes, or if it never stores a value.
        return appSetId;
    }

    public final void requestAppSetId(Context context) throws Throwable {
        AppSetIdClient appSetIdClient = AppSet.getClient(context);
        Task<AppSetIdInfo> task = appSetIdClient.getAppSetIdInfo();

        // Only success is observed; a failed task leaves appSetId unchanged.
        task.addOnSuccessListener(new AppSetIdSuccessListener(this));
    }

    public static void requestAppSetIdUnchecked(AppSetIdFetcher appSetIdFetcher, Context context) {
        try {
            appSetIdFetcher.requestAppSetId(context);
        } catch (Throwable th) {
            // Lets the checked throwable escape onRun with its own type, without wrapping it.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    public static String setAppSetId(AppSetIdFetcher appSetIdFetcher, String str) {
        appSetIdFetcher.appSetId = str;
        // Returns the string that was passed in, which is now the stored value.
        return str;
    }
}
