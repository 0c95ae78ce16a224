// Stands in for a piece of the dependency-injection runtime: Hilt's ViewModelLifecycle
// (dagger.hilt.android; hilt-android is not in the build, see pom.xml), here also its
// implementation RetainedLifecycleImpl: the retained lifecycle of one view model, whose listeners
// run when it is cleared.
// Shaped as the app's code uses it: a class here, where the library's is an interface.
package dagger.hilt.android;

import java.util.ArrayList;
import java.util.List;

public class ViewModelLifecycle implements injection.RetainedLifecycle {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean cleared;

    @Override
    public void addOnClearedListener(Runnable listener) {
        if (cleared) {
            throw new IllegalStateException("already cleared");
        }
        listeners.add(listener);
    }

    @Override
    public void removeOnClearedListener(Runnable listener) {
        listeners.remove(listener);
    }

    public void dispatchOnCleared() {
        cleared = true;
        for (Runnable r : new ArrayList<>(listeners)) {
            r.run();
        }
        listeners.clear();
    }
}
