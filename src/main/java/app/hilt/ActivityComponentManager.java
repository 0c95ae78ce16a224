/*
 * Lazily builds one retained dependency component for an activity's ViewModelStoreOwner and caches
 * it in a field. generatedComponent uses double-checked locking and calls createComponent, which
 * asks a ViewModelProvider for a ComponentViewModel. The provider's factory builds the component
 * from the application's builder entry point and passes it a SavedStateHolder wrapping the
 * creation extras. Because the component lives in a ViewModel, later lookups on the same owner's
 * store return the same instance. When the store clears that ViewModel, onCleared passes the clear
 * to the component's RetainedLifecycleImpl.
 */
package app.hilt;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import builders.RetainedComponentBuilder;
import compat.ViewModelFactoryDefaults;
import components.RetainedComponent;
import dagger.hilt.EntryPoints;
import injection.EntryPointAccessors;
import injection.RetainedLifecycle;
import dagger.hilt.internal.GeneratedComponentManager;
import retained.RetainedLifecycleImpl;

public final class ActivityComponentManager implements GeneratedComponentManager<RetainedComponent> {
   public final ViewModelStoreOwner owner;
   public final Context context;
   public final Object lock = new Object();
   /**
    * volatile, so the unlocked null check in generatedComponent sees a fully published reference
    * written by another thread.
    */
   public volatile RetainedComponent component;

   public ActivityComponentManager(ComponentActivity activity) {
      this.owner = activity;
      this.context = activity;
   }

   /**
    * Goes through the same provider lookup as createComponent, so it returns the holder stored
    * beside the component once the ViewModel exists in the store.
    */
   public SavedStateHolder getSavedStateHolder() {
      return this.createViewModelProvider(this.owner, this.context).get(ActivityComponentManager.ComponentViewModel.class).getSavedStateHolder();
   }

   public final RetainedComponent createComponent() {
      return this.createViewModelProvider(this.owner, this.context).get(ActivityComponentManager.ComponentViewModel.class).getComponent();
   }

   @Override
   public RetainedComponent generatedComponent() {
      if (this.component == null) {
         synchronized(this.lock) {
            // The second check inside the lock means only the first thread to get in assigns the
            // field; a thread that was waiting finds it set and skips creation.
            if (this.component == null) {
               this.component = this.createComponent();
            }
         }
      }

      return this.component;
   }

   public final ViewModelProvider createViewModelProvider(ViewModelStoreOwner owner, Context context) {
      return new ViewModelProvider(owner, new ViewModelProvider.Factory() {
         @Override
         public ViewModel create(Class modelClass) {
            // The single-argument create is routed to ViewModelFactoryDefaults with this factory;
            // only the extras overload below builds the component.
            return ViewModelFactoryDefaults.create(this, modelClass);
         }

         @Override
         public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
            // The extras may be null here, and the holder records that in extrasMissing.
            SavedStateHolder holder = new SavedStateHolder(extras);
            // Uses the context given to createViewModelProvider to reach the application-level
            // entry point; the holder is given to the builder before build.
            RetainedComponent retainedComponent = EntryPointAccessors.fromApplication(context, ActivityComponentBuilderEntryPoint.class).getActivityComponentBuilder().savedStateHolder(holder)
                    .build();
            // Whatever class is requested, this returns a ComponentViewModel; the callers here
            // only request ComponentViewModel.class.
            return (T) new ActivityComponentManager.ComponentViewModel(retainedComponent, holder);
         }
      });
   }

   public abstract static class ComponentModule {
      public static RetainedLifecycle create() {
         // Each call returns a new RetainedLifecycleImpl; ComponentProvider exposes it to the
         // graph.
         return new RetainedLifecycleImpl();
      }
   }

   public interface ActivityComponentBuilderEntryPoint {
      RetainedComponentBuilder getActivityComponentBuilder();
   }

   // Holds the component in a ViewModel so it is shared through the owner's ViewModelStore
   public static final class ComponentViewModel extends ViewModel {
      public final RetainedComponent component;
      public final SavedStateHolder savedStateHolder;

      public ComponentViewModel(RetainedComponent component, SavedStateHolder savedStateHolder) {
         this.component = component;
         this.savedStateHolder = savedStateHolder;
      }

      public RetainedComponent getComponent() {
         return this.component;
      }

      public SavedStateHolder getSavedStateHolder() {
         return this.savedStateHolder;
      }

      @Override
      public void onCleared() {
         super.onCleared();
         ((RetainedLifecycleImpl) EntryPoints.get(this.component, ViewModelEntryPoint.class).builder()).dispatchOnCleared();
      }
   }

   public interface ViewModelEntryPoint {
      RetainedLifecycle builder();
   }
}
