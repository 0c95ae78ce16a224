package com.obvenor.drama.fragment

import androidx.fragment.app.Fragment

/**
 * Returns the captured fragment on every call and never creates another.
 */
internal class FragmentProvider(
  private val fragment: Fragment,
) : () -> Fragment {
  public override operator fun invoke(): Fragment = fragment
}
