/*
 * Builds a service-scoped component on the first generatedComponent call. It looks up the service
 * builder entry point on the service's Application and builds the component with this Service
 * bound. The result is cached in a plain field with no locking, unlike the managers that use lock.
 */
package app.hilt;

import android.app.Application;
import android.app.Service;

import app.builder.ServiceComponentBuilder;
import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;
import app.util.base.Preconditions;

public final class ServiceComponentManager implements GeneratedComponentManager<Object> {
   public Object component;
   public final Service service;

   public ServiceComponentManager(Service service) {
      this.service = service;
   }

   /**
    * Fails with the message below unless the service's application implements GeneratedComponentManager,
    * since the builder entry point is looked up on it.
    */
   private Object createComponent() {
      Application application = this.service.getApplication();
      boolean isComponentManager;
      if (application instanceof GeneratedComponentManager) {
         isComponentManager = true;
      } else {
         isComponentManager = false;
      }

      Preconditions.checkArgument(isComponentManager, "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s", application.getClass());
      // The builder is given the owning service before build, so each component is tied to this
      // Service instance.
      return EntryPoints.get(application, ServiceComponentBuilderEntryPoint.class).getServiceComponentBuilder().service(this.service).build();
   }

   @Override
   public Object generatedComponent() {
      // Only the first call builds; later calls return the cached component without going back to
      // the Application.
      if (this.component == null) {
         this.component = this.createComponent();
      }

      return this.component;
   }

   public interface ServiceComponentBuilderEntryPoint {
      ServiceComponentBuilder getServiceComponentBuilder();
   }
}
