// Stands in for a piece of the dependency-injection runtime: Hilt's ViewModelComponentBuilder
// (dagger.hilt.android.internal.builders; hilt-android is not in the build, see pom.xml).
// Shaped as the app's code calls it: build() returns Object here, the library's the typed component.
package dagger.hilt.android.internal.builders;

import androidx.lifecycle.SavedStateHandle;

public interface ViewModelComponentBuilder {
    ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

    ViewModelComponentBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle viewModelLifecycle);

    Object build();
}
