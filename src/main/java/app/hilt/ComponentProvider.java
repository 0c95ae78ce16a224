package app.hilt;

import factories.Checks;
import factories.Factory;
import injection.RetainedLifecycle;

public final class ComponentProvider implements Factory {
   /**
    * Each call builds a fresh lifecycle through ComponentModule.create.
    */
   public static RetainedLifecycle create() {
      return Checks.checkProvided(ActivityComponentManager.ComponentModule.create());
   }
}
