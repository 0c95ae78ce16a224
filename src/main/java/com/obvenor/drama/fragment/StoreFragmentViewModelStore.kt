/*
 * Returns the lazily resolved owner's ViewModelStore; the owner is resolved on the first invoke
 * and reused afterwards.
 */
package com.obvenor.drama.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreFragmentViewModelStore(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
