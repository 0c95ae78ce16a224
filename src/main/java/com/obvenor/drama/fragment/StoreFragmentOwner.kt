/*
 * Wraps the given Fragment as a no-argument function that returns it.
 */
package com.obvenor.drama.fragment

import androidx.fragment.app.Fragment

 class StoreFragmentOwner(
     private val thisViewModels: Fragment
 ) : () -> Fragment {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
