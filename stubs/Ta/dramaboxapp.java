// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: ApplicationContextModule's context factory.
package Ta;

import android.content.Context;

public final class dramaboxapp {
    private dramaboxapp() {
    }

    public static Context dramabox(dramabox_2 module) {
        return dagger.internal.Preconditions.checkNotNull(module.provideContext());
    }
}
