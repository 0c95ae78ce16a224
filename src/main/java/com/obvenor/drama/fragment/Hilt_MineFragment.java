package com.obvenor.drama.fragment;

import Oa.dramabox_2;

import Sa.io_2;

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

/**
 * Base for MineFragment. It creates its dependency component on demand and injects into the
 * fragment once when attached.
 */
public abstract class Hilt_MineFragment<V extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseFragment<V, VM> implements GeneratedComponentManagerHolder {
    private volatile io_2 componentManager;
    private final Object componentManagerLock = new Object();
    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    private boolean injected = false;

    /**
     * The volatile field plus the lock ensure at most one component manager, even with concurrent
     * first calls.
     */
    public final io_2 componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public io_2 createComponentManager() {
        return new io_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Null while detached unless disableGetContextFix is set. Otherwise it returns the wrapped
     * context, created on first use.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Ra.dramabox_2.dramaboxapp(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Only the first call builds anything. Later base contexts do not change the wrapper or the
     * flag.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = io_2.dramaboxapp(super.getContext(), this);
            disableGetContextFix = dramabox_2.dramabox(super.getContext());
        }
    }

    /**
     * injected flips before the inject call, so extra attaches are no-ops and a failed inject is
     * not attempted again.
     */
    public void inject() {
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
        // Inflated views receive the context from io_2.O instead of the inflater's original one.
        return lastInflater.cloneInContext(io_2.O(lastInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // True only before the first wrapper or when io_2.l of it is the same activity as now.
        Preconditions.checkState(
                wrappedContext == null || io_2.l(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }
}
