/*
 * Gives StoreFragment, a BaseFragment with data-binding and view-model type parameters, Hilt field
 * injection. On attach it builds a context wrapper through FragmentComponentManager and then
 * injects once through the lazily created component, cast to StoreComponent. getContext hands back
 * that wrapper, inflation goes through a wrapped inflater clone, and view models come from Hilt's
 * factory over the inherited one.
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

import injectors.StoreComponent;

public abstract class Hilt_StoreFragment<V extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseFragment<V, VM> implements GeneratedComponentManagerHolder {
    /**
     * Created lazily in componentManager. It is volatile so that the unlocked null check sees a
     * fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private ContextWrapper componentContext;
    /**
     * Set when the wrapper is built. When true, getContext returns the wrapper even after the
     * fragment has detached.
     */
    private boolean disableGetContextFix;
    private boolean injected = false;

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: only a null manager leads into the lock, and the second check
        // keeps creation to one.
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
        // With the fix on, an unattached fragment returns null rather than the retained wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited factory becomes the fallback inside Hilt's fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Runs only while no wrapper exists, so repeat attaches reuse the first one.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        // Setting the flag before injecting keeps injection to one call per instance when both
        // onAttach overloads run.
        if (!injected) {
            injected = true;
            ((StoreComponent) generatedComponent()).inject((StoreFragment) UnsafeCasts.unsafeCast(this));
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
        // Views inflated here receive the context from createContextWrapper rather than the inflater's own.
        return lastInflater.cloneInContext(FragmentComponentManager.createContextWrapper(lastInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured before initializeComponentContext, so the check sees any wrapper from an
        // earlier attach.
        ContextWrapper wrappedContext = componentContext;

        // Passes when no wrapper exists yet or findActivity of it equals this activity.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }
}
