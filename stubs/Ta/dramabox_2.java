// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: ApplicationContextModule (holds the application).
package Ta;

import android.content.Context;

public final class dramabox_2 {
    private final Context applicationContext;

    public dramabox_2(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Context provideContext() {
        return applicationContext;
    }
}
