// Stands in for a piece of the dependency-injection runtime: Hilt's ActivityRetainedLifecycle
// (dagger.hilt.android; hilt-android is not in the build, see pom.xml), the activity-retained
// component's lifecycle.
package dagger.hilt.android;

public class ActivityRetainedLifecycle extends ViewModelLifecycle {
}
