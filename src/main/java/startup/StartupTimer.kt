package startup

import android.os.Process
import android.os.SystemClock

/**
 * Time from the process start to the first pull-up book alert: pendingTime is 0 until it is
 * measured and -1 once it has been reported.
 */
object StartupTimer {
    @JvmField
    var pendingTime: Long = 0L

    /** Wall-clock time the process started at. */
    fun startMark(): Long =
        System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime())
}
