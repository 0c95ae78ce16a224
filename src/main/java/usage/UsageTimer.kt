package usage

import android.os.SystemClock

/** Time the app spends in the foreground: runs between start() and stop(). */
object UsageTimer {
    private var startedAt = 0L

    /** Foreground time of this process so far, in milliseconds. */
    @JvmStatic
    var totalMillis: Long = 0L
        private set

    @JvmStatic
    @Synchronized
    fun start() {
        if (startedAt == 0L) startedAt = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        if (startedAt != 0L) {
            totalMillis += SystemClock.elapsedRealtime() - startedAt
            startedAt = 0L
        }
    }
}
