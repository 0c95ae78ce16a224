// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: ViewModelComponentBuilder.
package Qa;

import androidx.lifecycle.SavedStateHandle;

public interface I_2 {
    I_2 dramabox(SavedStateHandle handle);

    I_2 dramaboxapp(dagger.hilt.android.ViewModelLifecycle viewModelLifecycle);

    Object build();
}
