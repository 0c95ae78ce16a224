package components;

import app.hilt.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import injection.RetainedLifecycle;

/**
 * An activity-retained component as ActivityComponentManager keeps it: its retained lifecycle is the
 * graph's ActivityRetainedLifecycle.
 */
public abstract class RetainedComponent implements GeneratedComponent, ActivityComponentManager.ViewModelEntryPoint {
    public abstract dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle();

    @Override
    public RetainedLifecycle builder() {
        return getActivityRetainedLifecycle();
    }
}
