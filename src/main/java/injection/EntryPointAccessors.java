/*
 * Looks up a Hilt entry point on the application's component, whatever kind of context the caller
 * holds.
 */
package injection;

import android.content.Context;

import dagger.hilt.EntryPoints;

/** Entry points of the application's component. */
public final class EntryPointAccessors {
    private EntryPointAccessors() {
    }

    public static <T> T fromApplication(Context context, Class<T> entryPoint) {
        return EntryPoints.get(context.getApplicationContext(), entryPoint);
    }
}
