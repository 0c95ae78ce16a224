/*
 * Keeps one lazily created shared instance whose settings field holds an optional
 * LottieComposition for callers.
 */
package app.util3

import com.airbnb.lottie.LottieComposition as ReaderConfig

/**
 * ReaderConfig 工具
 */
class ReaderConfigManager {
    companion object {
        /**
         * The synchronized lazy makes concurrent first calls create a single instance.
         */
        private val lazyInstance: Lazy<ReaderConfigManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ReaderConfigManager() }

        @JvmStatic
        fun getInstance(): ReaderConfigManager {
            return lazyInstance.value
        }
    }

    var settings = null as ReaderConfig?
}
