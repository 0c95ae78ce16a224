/*
 * Picks the ViewModelProvider.Factory to use for a ViewModel tied to the given owner and fragment.
 */
package com.obvenor.drama.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProvider(
  private val fragment: Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
  public override operator fun invoke(): ViewModelProvider.Factory {
    // Reading the lazy owner resolves it. An owner that provides a default factory supplies it;
    // any other owner falls back to the fragment's own default factory.
    var factory = (ownerDelegate.value as?
        HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?:
        fragment.defaultViewModelProviderFactory
    return factory
  }
}
