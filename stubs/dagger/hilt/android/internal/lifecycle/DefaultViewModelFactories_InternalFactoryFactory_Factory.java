// Stands in for a piece of the dependency-injection runtime: Hilt's
// DefaultViewModelFactories_InternalFactoryFactory_Factory (dagger.hilt.android.internal.lifecycle;
// hilt-android is not in the build, see pom.xml), the InternalFactoryFactory's factory.
package dagger.hilt.android.internal.lifecycle;

import java.util.Map;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class DefaultViewModelFactories_InternalFactoryFactory_Factory {
    private DefaultViewModelFactories_InternalFactoryFactory_Factory() {
    }

    public static DefaultViewModelFactories.InternalFactoryFactory newInstance(Map<Class<?>, Boolean> keys, ViewModelComponentBuilder builder) {
        return new DefaultViewModelFactories.InternalFactoryFactory(keys, builder);
    }
}
