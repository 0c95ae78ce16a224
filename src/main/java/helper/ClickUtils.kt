package helper

import android.os.SystemClock

/** Guards buttons against a second tap that follows the first too closely. */
object ClickUtils {
    private const val MIN_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    /** True when the previous tap was less than half a second ago. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL_MS
        lastClickTime = now
        return fast
    }
}
