/*
 * Yields the store of a lazily held owner, forcing the owner only when the producer runs.
 */
package com.obvenor.drama.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal fun Lazy<ViewModelStoreOwner>.ownerViewModelStore(): () -> ViewModelStore = {
    value.viewModelStore
}
