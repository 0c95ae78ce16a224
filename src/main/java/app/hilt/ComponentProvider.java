/*
 * Factory that returns a fresh RetainedLifecycle from ComponentModule.create, passed through
 * Dagger's null check for provided values.
 */
package app.hilt;

import dagger.internal.Preconditions;
import factories.Factory;
import injection.RetainedLifecycle;

public final class ComponentProvider implements Factory {
   public static RetainedLifecycle create() {
      return Preconditions.checkNotNullFromProvides(ActivityComponentManager.ComponentModule.create());
   }
}
