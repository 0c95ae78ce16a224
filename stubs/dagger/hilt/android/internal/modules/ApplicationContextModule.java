// Stands in for a piece of the dependency-injection runtime: Hilt's ApplicationContextModule
// (dagger.hilt.android.internal.modules; hilt-android is not in the build, see pom.xml), the module
// that holds the application for AppGraph.
package dagger.hilt.android.internal.modules;

import android.content.Context;

public final class ApplicationContextModule {
    private final Context applicationContext;

    public ApplicationContextModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Context provideContext() {
        return applicationContext;
    }
}
