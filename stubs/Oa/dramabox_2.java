// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: FragmentGetContextFix (whether the app turned the getContext fix off: the first entry
// of the application component's Boolean set, false when empty).
package Oa;

import android.content.Context;

import java.util.Set;

import components.AppComponent;
import dagger.hilt.internal.GeneratedComponentManager;

public final class dramabox_2 {
    private dramabox_2() {
    }

    public static boolean dramabox(Context context) {
        if (context == null || !(context.getApplicationContext() instanceof GeneratedComponentManager)) {
            return false;
        }
        Object component = ((GeneratedComponentManager<?>) context.getApplicationContext()).generatedComponent();
        if (!(component instanceof AppComponent)) {
            return false;
        }
        Set<Boolean> flags = ((AppComponent) component).l();
        return !flags.isEmpty() && flags.iterator().next();
    }
}
