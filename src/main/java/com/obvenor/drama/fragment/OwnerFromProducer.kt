/*
 * Returns the given owner producer unchanged, so the owner is resolved only when it is invoked.
 */
package com.obvenor.drama.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal fun (() -> ViewModelStoreOwner).ownerFromProducer(): () -> ViewModelStoreOwner = this
