/*
 * Declares the application-level graph surface as abstract methods and adapts two of them to the
 * builder interfaces that ActivityComponentManager and ServiceComponentManager call. Each adapter
 * wraps a freshly obtained builder, forwards each setter to it and casts the built result to the
 * type those managers use.
 */
package components;

import com.obvenor.drama.AppContext;
import com.obvenor.drama.push.local.BasePushManager;

import android.app.Service;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;

import java.util.Set;

import app.builder.ServiceComponentBuilder;
import app.hilt.ActivityComponentManager;
import app.hilt.SavedStateHolder;
import app.hilt.ServiceComponentManager;
import builders.RetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application's component (AppGraph.AppComponentImpl): injects the application and builds the
 * activity-retained and service components.
 */
public abstract class AppComponent implements GeneratedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint {
    public abstract void inject(AppContext appContext);

    /** Builder of an activity-retained component. */
    public abstract dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder();

    /** Builder of a service component. */
    public abstract ServiceComponentBuilder serviceComponentBuilder();

    public abstract BasePushManager getLocalPushManager();

    public abstract BasePushManager getPushManager();

    /** Whether the fragment getContext fix is turned off (empty: it is on). */
    public abstract Set<Boolean> getDisableFragmentGetContextFix();

    /** The activity-retained component builder as ActivityComponentManager calls it. */
    @Override
    public RetainedComponentBuilder getActivityComponentBuilder() {
        // Each call gets a new underlying builder, which the returned wrapper captures; the
        // wrapper's setters return the wrapper so calls chain through it.
        final dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder builder = retainedComponentBuilder();
        return new RetainedComponentBuilder() {
            @Override
            public RetainedComponentBuilder savedStateHolder(SavedStateHolder holder) {
                // Reuses a handle already on the holder. Otherwise it builds one from the holder's
                // creation extras and stores it back, so a second call with the same holder passes
                // the same handle. With neither set, a holder wrapping null is passed.
                SavedStateHandle handle = holder.savedStateHandle;
                if (handle == null && holder.extras != null) {
                    handle = SavedStateHandleSupport.createSavedStateHandle(holder.extras);
                    holder.savedStateHandle = handle;
                }
                builder.savedStateHandleHolder(new SavedStateHandleHolder(handle));
                return this;
            }

            @Override
            public RetainedComponent build() {
                // The cast relies on the built component extending RetainedComponent, as
                // ActivityRetainedComponent does.
                return (RetainedComponent) builder.build();
            }
        };
    }

    /** The service component builder as ServiceComponentManager calls it. */
    @Override
    public ServiceComponentBuilder getServiceComponentBuilder() {
        final ServiceComponentBuilder builder = serviceComponentBuilder();
        return new ServiceComponentBuilder() {
            @Override
            public ServiceComponentBuilder service(Service service) {
                // Forwards the service unchanged; build casts its result to ServiceComponent in
                // the same way.
                builder.service(service);
                return this;
            }

            @Override
            public ServiceComponent build() {
                return (ServiceComponent) builder.build();
            }
        };
    }
}
