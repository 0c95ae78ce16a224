/*
 * Holds a single abstract inject method for FCMService, which a concrete subclass supplies.
 */
package components;

import com.obvenor.drama.push.FCMService;

/** A service's component. */
public abstract class ServiceComponent {
    public abstract void injectFCMService(FCMService service);
}
