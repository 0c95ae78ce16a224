package common

import android.os.Build

/**
 * Platform features the notifications depend on: immutable pending intents (API 23) and
 * notification channels (API 26).
 */
class FeatureToggles private constructor() {
    fun isImmutableEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun isChannelEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    companion object {
        val instance = FeatureToggles()
    }
}
