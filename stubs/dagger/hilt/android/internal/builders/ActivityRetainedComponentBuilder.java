// Stands in for a piece of the dependency-injection runtime: Hilt's
// ActivityRetainedComponentBuilder (dagger.hilt.android.internal.builders; hilt-android is not in
// the build, see pom.xml).
// Shaped as the app's code calls it: build() returns Object here, the library's the typed component.
package dagger.hilt.android.internal.builders;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public interface ActivityRetainedComponentBuilder {
    ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHolder);

    Object build();
}
