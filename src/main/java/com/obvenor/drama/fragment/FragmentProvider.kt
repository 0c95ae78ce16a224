package com.obvenor.drama.fragment

import androidx.fragment.app.Fragment

/**
 * Wraps the receiver so the fragment can be passed as a producer.
 */
internal fun Fragment.fragmentProvider(): () -> Fragment = { this }
