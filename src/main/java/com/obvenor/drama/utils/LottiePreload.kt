/*
 * Holds one lazily created, synchronized singleton with a mutable Lottie composition that callers
 * share and replace.
 */
package com.obvenor.drama.utils

import com.airbnb.lottie.LottieComposition as ll_2

class LottiePreload() {

    var lottieComposition: ll_2? = null

    companion object {

        @JvmStatic
        val instance: LottiePreload by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LottiePreload()
        }
    }

}
