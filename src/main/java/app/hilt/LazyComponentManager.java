/*
 * Holds a component created from a Supplier on first request and returns that same object
 * afterwards. Double-checked locking on lock, with a volatile field, lets provider.get run once
 * even when the first calls happen at the same time. The exception is a null result from get,
 * which makes the next call try again.
 */
package app.hilt;

import dagger.hilt.internal.GeneratedComponentManager;

public final class LazyComponentManager implements GeneratedComponentManager<Object> {
   public volatile Object component;
   public final Supplier provider;
   public final Object lock = new Object();

   public LazyComponentManager(Supplier provider) {
      this.provider = provider;
   }

   @Override
   public Object generatedComponent() {
      if (this.component == null) {
         synchronized(this.lock) {
            if (this.component == null) {
               this.component = this.provider.get();
            }
         }
      }

      return this.component;
   }
}
