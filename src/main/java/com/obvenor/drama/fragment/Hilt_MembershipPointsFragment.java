/*
 * Gives MembershipPointsFragment, a BaseMembershipFragment with data-binding and view-model type
 * parameters, Hilt field injection. On attach it creates a context wrapper through
 * FragmentComponentManager and then injects the instance once through the lazily built component,
 * cast to MembershipPointsComponent. getContext hands out that wrapper, inflation uses a wrapped
 * clone of the inflater, and view models come from Hilt's factory over the inherited one.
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

import com.obvenor.drama.base.BaseViewModel;

import injectors.MembershipPointsComponent;

public abstract class Hilt_MembershipPointsFragment<V extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseMembershipFragment<V, VM> implements GeneratedComponentManagerHolder {
    /**
     * Created lazily by componentManager. It is volatile so that the check outside the lock sees a
     * fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private ContextWrapper componentContext;
    /**
     * Set when the wrapper is built. When true, getContext keeps returning the wrapper after the
     * fragment has detached.
     */
    private boolean disableGetContextFix;
    private boolean injected = false;

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the lock is entered only while the manager is null, and the
        // inner check prevents a second creation.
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
        // With the fix on, a fragment without a host context gets null here instead of the
        // retained wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited factory serves as the fallback inside Hilt's fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Runs only when no wrapper exists yet, so later attaches reuse the first one.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        // Setting the flag first means that if both onAttach overloads run, members are injected
        // once per instance.
        if (!injected) {
            injected = true;
            ((MembershipPointsComponent) generatedComponent()).inject((MembershipPointsFragment) UnsafeCasts.unsafeCast(this));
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
        // The clone carries the context from createContextWrapper, so inflated views see it instead of the
        // original inflater's context.
        return lastInflater.cloneInContext(FragmentComponentManager.createContextWrapper(lastInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken before initializeComponentContext, so the check sees any wrapper from an earlier
        // attach.
        ContextWrapper wrappedContext = componentContext;
        // Holds only when no wrapper exists yet or findActivity of it is this activity.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }
}
