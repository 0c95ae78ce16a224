// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: ViewModelLifecycle (RetainedLifecycle of one view model: listeners run when it is cleared).
package Ma;

import java.util.ArrayList;
import java.util.List;

public class O_2 implements injection.RetainedLifecycle {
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
