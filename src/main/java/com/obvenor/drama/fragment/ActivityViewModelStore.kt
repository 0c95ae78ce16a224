/*
 * Supplies the hosting activity's view-model store, so view models created with it live in the
 * activity.
 */
package com.obvenor.drama.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal fun Fragment.activityViewModelStore(): () -> ViewModelStore = {
    requireActivity().viewModelStore
}
