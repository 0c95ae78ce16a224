/*
 * Builds a lazily run source of view-model creation extras for a fragment.
 */
package com.obvenor.drama.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A producer passed in by the caller wins; otherwise the hosting activity's defaults are read, so
 * the fragment must be attached when this runs.
 */
internal fun Fragment.activityViewModelCreationExtras(
    extrasProducer: (() -> CreationExtras)?
): () -> CreationExtras = {
    extrasProducer?.invoke() ?: requireActivity().defaultViewModelCreationExtras
}
