/*
 * Tracks the activity that most recently started or resumed, and drives the session's pause and
 * resume from the activity lifecycle. register installs one LifecycleCallbacks on the application,
 * guarded by the initialized flag. The callbacks then write each activity into the shared weak
 * reference and hand session work to ShareManager.execute. getCurrentActivity therefore sees only
 * activities that started or resumed after register ran.
 */
package adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import io.bidmachine.SessionManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import player.CrashReporter;
import player.ShareManager;

public class ActivityTracker {

    /**
     * compareAndSet in register flips this once, so a second or concurrent register call returns
     * without adding another callback. It stays true even when registration then throws.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Held weakly so the tracker does not keep a finished activity alive; get can return null
     * after collection.
     */
    public static WeakReference<Activity> currentActivityRef;

    public static void setCurrentActivity(Activity activity) {
        currentActivityRef = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        // Returns null both before any activity was recorded and after the referenced activity has
        // been collected.
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }

    public static void register(Context context) {
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        try {
            Context applicationContext = context.getApplicationContext();
            // When the application context is not an Application, nothing is registered, yet
            // initialized stays set, so later register calls do not try again.
            if (applicationContext instanceof Application) {
                ((Application) applicationContext).registerActivityLifecycleCallbacks(new LifecycleCallbacks());
            }
        } catch (Throwable error) {
            CrashReporter.report(error);
        }
    }

    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            try {
                ActivityTracker.setCurrentActivity(activity);
            } catch (Throwable error) {
                // NOP
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            try {
                ActivityTracker.setCurrentActivity(activity);
                // Session resume goes through ShareManager.execute rather than running inside this
                // callback. An error thrown while scheduling it is swallowed, like an error from
                // the reference update.
                ShareManager.execute(() -> resumeSession());
            } catch (Throwable error) {
                // NOP
            }
        }

        public static void resumeSession() {
            try {
                SessionManager.get().resume();
            } catch (Throwable error) {
                // NOP
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                // Only the pause is scheduled here; the current activity reference keeps pointing
                // at the paused activity until another one starts or resumes.
                ShareManager.execute(() -> pauseSession());
            } catch (Throwable error) {
                // NOP
            }
        }

        public static void pauseSession() {
            try {
                SessionManager.get().pause();
            } catch (Throwable error) {
                // NOP
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
