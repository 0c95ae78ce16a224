package com.obvenor.drama.utils

import w.ll_2

class LottiePreload() {

    var lottieComposition: ll_2? = null

    companion object {

        @JvmStatic
        val instance: LottiePreload by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LottiePreload()
        }
    }

}
