/*
 * Supplies the hosting activity's default view-model factory, read again each time the returned
 * lambda runs.
 */
package com.obvenor.drama.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal fun Fragment.activityViewModelFactory(): () -> ViewModelProvider.Factory = {
    requireActivity().defaultViewModelProviderFactory
}
