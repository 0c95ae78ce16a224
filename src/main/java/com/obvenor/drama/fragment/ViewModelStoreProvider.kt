/*
 * Returns the owner's ViewModelStore, resolving the lazy owner on access if it is not resolved
 * yet.
 */
package com.obvenor.drama.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
  public override operator fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
