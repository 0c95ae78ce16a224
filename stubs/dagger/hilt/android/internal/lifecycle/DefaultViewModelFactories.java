// Stands in for a piece of the dependency-injection runtime: Hilt's DefaultViewModelFactories
// (dagger.hilt.android.internal.lifecycle; hilt-android is not in the build, see pom.xml): the
// view-model factory of a Hilt activity or fragment creates the view models its component binds (a
// fresh view-model component each), others by the default.
package dagger.hilt.android.internal.lifecycle;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Map;

import components.ActivityComponent;
import components.FragmentComponent;
import components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Builds the view-model factory of a Hilt fragment or activity from the InternalFactoryFactory its
 * component gives. That factory makes each bound class through a fresh view-model component, built
 * with the saved state from the extras and a new ViewModelLifecycle that is cleared when the view
 * model closes. It hands every other class, and every call without extras, to the delegate.
 */
public final class DefaultViewModelFactories {
    private DefaultViewModelFactories() {
    }

    public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        FragmentComponent component = (FragmentComponent) ((GeneratedComponentManager<?>) fragment).generatedComponent();
        return component.getHiltInternalFactoryFactory().create(delegate);
    }

    public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        ActivityComponent component = (ActivityComponent) ((GeneratedComponentManager<?>) activity).generatedComponent();
        return component.getHiltInternalFactoryFactory().create(delegate);
    }

    /** The bound view-model classes and the view-model component builder. */
    public static final class InternalFactoryFactory {
        private final Map<Class<?>, Boolean> keys;
        private final ViewModelComponentBuilder builder;

        public InternalFactoryFactory(Map<Class<?>, Boolean> keys, ViewModelComponentBuilder builder) {
            this.keys = keys;
            this.builder = builder;
        }

        ViewModelProvider.Factory create(ViewModelProvider.Factory delegate) {
            return new ViewModelProvider.Factory() {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    return delegate.create(modelClass);
                }

                @NonNull
                @Override
                @SuppressWarnings("unchecked")
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
                    if (!keys.containsKey(modelClass)) {
                        return delegate.create(modelClass, extras);
                    }
                    dagger.hilt.android.ViewModelLifecycle lifecycle = new dagger.hilt.android.ViewModelLifecycle();
                    ViewModelComponent component = (ViewModelComponent) builder
                            .savedStateHandle(SavedStateHandleSupport.createSavedStateHandle(extras))
                            .viewModelLifecycle(lifecycle)
                            .build();
                    javax.inject.Provider<ViewModel> provider = component.getHiltViewModelMap().get(modelClass);
                    if (provider == null) {
                        throw new IllegalStateException("No view model bound for " + modelClass.getName());
                    }
                    T viewModel = (T) provider.get();
                    viewModel.addCloseable(lifecycle::dispatchOnCleared);
                    return viewModel;
                }
            };
        }
    }
}
