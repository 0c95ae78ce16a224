package retained;

/** The retained lifecycle an activity-retained component hands out; cleared with the component. */
public final class RetainedLifecycleImpl extends dagger.hilt.android.ActivityRetainedLifecycle {
}
