// Stands in for a piece of the dependency-injection runtime: Hilt's SavedStateHandleHolder
// (dagger.hilt.android.internal.managers; hilt-android is not in the build, see pom.xml), the saved
// state an activity's retained component was made with.
// Shaped as the app's code calls it: made here from a SavedStateHandle.
package dagger.hilt.android.internal.managers;

import androidx.lifecycle.SavedStateHandle;

public final class SavedStateHandleHolder {
    private SavedStateHandle handle;

    public SavedStateHandleHolder(SavedStateHandle handle) {
        this.handle = handle;
    }

    public SavedStateHandle getSavedStateHandle() {
        if (handle == null) {
            handle = new SavedStateHandle();
        }
        return handle;
    }
}
