/*
 * Gives MineFragment, a BaseFragment with data-binding and view-model type parameters, Hilt field
 * injection. Attaching creates a context wrapper through FragmentComponentManager and then injects
 * through the lazily built component, cast to MineComponent, once per instance. getContext returns
 * the wrapper, the layout inflater is cloned onto one, and view models come from Hilt's factory
 * wrapped around the inherited factory.
 */
package com.obvenor.drama.fragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.obvenor.drama.base.BaseFragment;
import com.obvenor.drama.base.BaseViewModel;

import injectors.MineComponent;

public abstract class Hilt_MineFragment<V extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseFragment<V, VM> implements GeneratedComponentManagerHolder {
    /**
     * Built lazily by componentManager. It is volatile so that the read outside the lock sees a
     * complete manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private ContextWrapper componentContext;
    /**
     * Read from the flag when the wrapper is created. When true, getContext still returns the
     * wrapper after the fragment has detached.
     */
    private boolean disableGetContextFix;
    private boolean injected = false;

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the lock is taken only while the manager is null, and the inner
        // check makes creation happen once.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With the fix on, a detached fragment yields null instead of the kept wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory falls back to the inherited factory for view models it does not provide.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Runs only on the first call. Any later attach keeps this wrapper and flag.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        // The flag is set before injecting, so even if both onAttach overloads run, members are
        // injected once per instance.
        if (!injected) {
            injected = true;
            ((MineComponent) generatedComponent()).inject((MineFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater lastInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the context from createContextWrapper instead of the inflater's original one.
        return lastInflater.cloneInContext(FragmentComponentManager.createContextWrapper(lastInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initializeComponentContext, so the check sees a wrapper left from any
        // earlier attach.
        ContextWrapper wrappedContext = componentContext;
        // True only before the first wrapper or when findActivity of it is the same activity as now.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }
}
