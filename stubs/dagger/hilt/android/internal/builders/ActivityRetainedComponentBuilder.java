// Stands in for a piece of the dependency-injection runtime: Hilt's ActivityRetainedComponentBuilder
// (dagger.hilt.android.internal.builders; hilt-android is not in the build, see pom.xml).
package dagger.hilt.android.internal.builders;

public interface ActivityRetainedComponentBuilder {
    ActivityRetainedComponentBuilder savedStateHandleHolder(Sa.l1_2 savedStateHolder);

    Object build();
}
