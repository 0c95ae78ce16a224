package com.obvenor.drama.activity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.ActivityComponentManager;

import com.obvenor.drama.base.BaseActivity;
import com.obvenor.drama.base.BaseViewModel;

import components.ActivityComponent;
import components.ActivityRetainedComponent;

/**
 * Base for TransactionHistoryActivity. Its component is built from the activity's retained component (kept across
 * configuration changes) on first use, and the activity is injected once, when its context becomes
 * available (before onCreate's body runs).
 */
public abstract class Hilt_TransactionHistoryActivity<V extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseActivity<V, VM> implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private volatile ActivityComponent component;
    private final Object componentLock = new Object();
    private boolean injected = false;

    public Hilt_TransactionHistoryActivity() {
        super();
        initHiltInternal();
    }

    private void initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * A volatile field with a lock means concurrent first callers still share one component
     * manager.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The activity component is built once per activity instance, under its retained component.
     */
    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    ActivityRetainedComponent retained =
                            (ActivityRetainedComponent) componentManager().generatedComponent();
                    component = retained.activityComponentBuilder().activity(this).build();
                }
            }
        }
        return component;
    }

    /**
     * Setting injected first makes later calls skip injection, and a throwing inject is not
     * retried.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((ActivityComponent) generatedComponent()).injectTransactionHistory((TransactionHistoryActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
