/*
 * Writes a coroutine scope into a messaging service instance's applicationScope field from outside
 * the service.
 */
package serviceinject;

import com.obvenor.drama.push.FCMService;

import kotlinx.coroutines.CoroutineScope;

/** Sets the messaging service's application scope. */
public final class FCMServiceInjector {
    private FCMServiceInjector() {
    }

    public static void injectScope(FCMService instance, CoroutineScope applicationScope) {
        instance.applicationScope = applicationScope;
    }
}
