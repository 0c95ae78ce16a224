// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: SavedStateHandleHolder (the saved state an activity's retained component was made with).
package Sa;

import androidx.lifecycle.SavedStateHandle;

public final class l1_2 {
    private SavedStateHandle handle;

    public l1_2(SavedStateHandle handle) {
        this.handle = handle;
    }

    public SavedStateHandle getSavedStateHandle() {
        if (handle == null) {
            handle = new SavedStateHandle();
        }
        return handle;
    }
}
