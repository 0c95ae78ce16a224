/*
 * Adapts a ViewModelStoreOwner producer, calling it again on every invoke, with no caching.
 */
package com.obvenor.drama.fragment

import androidx.lifecycle.ViewModelStoreOwner

class StoreFragmentViewModelOwner(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
