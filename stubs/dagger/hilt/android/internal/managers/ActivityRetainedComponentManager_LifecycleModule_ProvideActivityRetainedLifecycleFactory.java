// Stands in for a piece of the dependency-injection runtime: Hilt's
// ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
// (dagger.hilt.android.internal.managers; hilt-android is not in the build, see pom.xml), the
// retained component's lifecycle module.
package dagger.hilt.android.internal.managers;

import dagger.hilt.android.ActivityRetainedLifecycle;

public final class ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory {
    private ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory() {
    }

    public static ActivityRetainedLifecycle provideActivityRetainedLifecycle() {
        return new retained.RetainedLifecycleImpl();
    }
}
