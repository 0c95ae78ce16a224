package analytics

import android.os.SystemClock
import com.lib.tracker.model.ColdStartTracker

/**
 * Start time of the first play after a cold start, as the For You card reports it: 0 until it is
 * set, -1 once the first play report carried it.
 */
object AnalyticsTracker {
    @JvmStatic
    var startTime: Long = 0L

    /** Milliseconds since the cold start was marked (0 when none was). */
    @JvmStatic
    fun getStartOffset(): Long {
        val start = ColdStartTracker.startTime
        return if (start > 0L) SystemClock.uptimeMillis() - start else 0L
    }
}
