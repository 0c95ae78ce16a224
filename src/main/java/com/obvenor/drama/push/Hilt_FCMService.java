/*
 * Gives FCMService its dependency injection on top of FirebaseMessagingService. A
 * ServiceComponentManager is built lazily from this service, its generated component is cast to
 * ServiceComponent, and that component injects the instance as FCMService when onCreate runs.
 */
package com.obvenor.drama.push;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import app.hilt.ServiceComponentManager;

import com.google.firebase.messaging.FirebaseMessagingService;

import components.ServiceComponent;

/**
 * Base for FCMService. Its component is built from the application's on first use, and the service
 * is injected once, in onCreate before the service's own set-up.
 */
public abstract class Hilt_FCMService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built manager; the lock only guards its creation.
     */
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public final ServiceComponentManager componentManager() {
        // Double-checked: once the field is set, callers skip the lock, and the second check
        // inside it keeps two racing threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Reached at most once per instance, through componentManager(); a subclass can override it to
     * supply another manager.
     */
    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before the injection call, so later inject() calls are no-ops even
            // if that call throws.
            injected = true;
            ((ServiceComponent) generatedComponent()).injectFCMService((FCMService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate(), so injected fields are already set while the
        // messaging service does its own creation work.
        inject();
        super.onCreate();
    }
}
