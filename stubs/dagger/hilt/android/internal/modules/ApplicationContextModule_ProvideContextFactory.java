// Stands in for a piece of the dependency-injection runtime: Hilt's
// ApplicationContextModule_ProvideContextFactory (dagger.hilt.android.internal.modules;
// hilt-android is not in the build, see pom.xml), the factory of the application context.
package dagger.hilt.android.internal.modules;

import android.content.Context;

public final class ApplicationContextModule_ProvideContextFactory {
    private ApplicationContextModule_ProvideContextFactory() {
    }

    public static Context provideContext(ApplicationContextModule module) {
        return dagger.internal.Preconditions.checkNotNull(module.provideContext());
    }
}
