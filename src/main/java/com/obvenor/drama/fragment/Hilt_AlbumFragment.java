/*
 * Gives AlbumFragment, a BaseFragment with data-binding and view-model type parameters, Hilt field
 * injection. Attaching builds a context wrapper through FragmentComponentManager and then injects
 * through the lazily created component, cast to AlbumFragmentComponent, once per instance.
 * getContext returns that wrapper, the layout inflater is cloned onto a wrapper, and view models
 * come from Hilt's factory layered over the inherited one.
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

import injectors.AlbumFragmentComponent;

public abstract class Hilt_AlbumFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment<V, VM> implements GeneratedComponentManagerHolder {
    /**
     * The manager is created lazily in componentManager. It is volatile so that the unlocked read
     * sees a fully built instance.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public ContextWrapper componentContext;
    /**
     * Read from the flag when the wrapper is created. When true, getContext still returns the
     * wrapper after the fragment has detached.
     */
    public boolean disableGetContextFix;
    public boolean injected = false;

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: only callers that see null take the lock, and the second check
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
        // With the fix on, a fragment that is not attached returns null rather than the kept
        // wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory delegates to the inherited factory for view models it does not provide.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Runs only on the first call. Later calls keep this wrapper and flag.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        // Both onAttach overloads reach this method, and the flag, set before injecting, keeps
        // injection to one call per instance.
        if (!injected) {
            injected = true;
            ((AlbumFragmentComponent) generatedComponent()).inject((AlbumFragment) UnsafeCasts.unsafeCast(this));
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
        // Views inflated by this fragment get the context from createContextWrapper rather than the inflater's
        // own.
        return lastInflater.cloneInContext(FragmentComponentManager.createContextWrapper(lastInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initializeComponentContext, so the check sees a wrapper from any earlier
        // attach.
        ContextWrapper wrappedContext = componentContext;
        // Passes only if no wrapper exists yet or findActivity of it matches this activity.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }
}
