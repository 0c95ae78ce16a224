/*
 * Static setters that assign the application's dataStore and userRepository fields directly. The
 * two calls are independent, so either order works, and each overwrites any earlier value.
 */
package components;

import com.lib.datastore.DataStoreWrapper;
import com.obvenor.drama.AppContext;

import user.UserRepository;

/** Sets the application's injected fields. */
public final class AppContextInjector {
    private AppContextInjector() {
    }

    public static void injectDataStore(AppContext instance, DataStoreWrapper dataStore) {
        instance.dataStore = dataStore;
    }

    public static void injectUserRepository(AppContext instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }
}
