/*
 * Resolves creation extras for a lazily held store owner, falling back step by step.
 */
package com.obvenor.drama.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The caller's producer comes first, then the owner's defaults if it provides them, else empty
 * extras; reading value initializes the lazy owner.
 */
internal fun Lazy<ViewModelStoreOwner>.ownerViewModelCreationExtras(
    extrasProducer: (() -> CreationExtras)?
): () -> CreationExtras = {
    extrasProducer?.invoke()
        ?: (value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
