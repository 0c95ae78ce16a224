// Stands in for a piece of the dependency-injection runtime: Hilt's FragmentGetContextFix
// (dagger.hilt.android.flags; hilt-android is not in the build, see pom.xml): whether the app
// turned the getContext fix off, the first entry of the application component's Boolean set, false
// when empty.
package dagger.hilt.android.flags;

import android.content.Context;

import java.util.Set;

import components.AppComponent;
import dagger.hilt.internal.GeneratedComponentManager;

public final class FragmentGetContextFix {
    private FragmentGetContextFix() {
    }

    public static boolean isFragmentGetContextFixDisabled(Context context) {
        if (context == null || !(context.getApplicationContext() instanceof GeneratedComponentManager)) {
            return false;
        }
        Object component = ((GeneratedComponentManager<?>) context.getApplicationContext()).generatedComponent();
        if (!(component instanceof AppComponent)) {
            return false;
        }
        Set<Boolean> flags = ((AppComponent) component).getDisableFragmentGetContextFix();
        return !flags.isEmpty() && flags.iterator().next();
    }
}
