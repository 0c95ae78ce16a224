/*
 * Exposes a fragment as a zero-argument producer, either through a capturing lambda or a wrapping
 * class.
 */
package com.obvenor.drama.fragment

import androidx.fragment.app.Fragment

internal fun Fragment.fragmentProvider(): () -> Fragment = { this }

internal class FragmentProvider(
  private val fragment: Fragment,
) : () -> Fragment {
  public override operator fun invoke(): Fragment = fragment
}
