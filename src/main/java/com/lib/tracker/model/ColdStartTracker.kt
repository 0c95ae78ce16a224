/*
 * Records uptime marks for the stages of a cold start. When the total-end mark is set on a first
 * entry, it turns those marks into stage durations, logs them, and sends them as an event through
 * AccountService. Most mark methods are write-once, but markStart always overwrites and
 * markHomePageStart can move its mark until the home page net time is recorded. Most durations are
 * measured from startTime, so markStart must run before the other marks. Any stage never marked
 * leaves its field at 0, which yields a negative duration.
 */
package com.lib.tracker.model

import app.analytics.AccountService
import android.os.SystemClock
import com.lib.log.XlogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import locator.ServiceLocator
import app.util3.DeviceInfo

object ColdStartTracker {

    /**
     * This is the reference point for most durations. It is reset to 0 by the reporting coroutine
     * after the event is sent.
     */
    @Volatile
    var startTime: Long = 0
        private set

    @Volatile
    private var splashStartTime: Long = 0

    @Volatile
    private var initStartTime: Long = 0

    @Volatile
    private var splashEndTime: Long = 0

    @Volatile
    private var firstFrameTime: Long = 0

    @Volatile
    var appInitEndTime: Long = 0
        private set

    @Volatile
    private var activityEndTime: Long = 0

    @Volatile
    private var totalEndTime: Long = 0

    @Volatile
    private var homePageStartTime: Long = 0L

    @Volatile
    private var homePageNetTime: Long = 0L

    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Mark Application initialization start time
     */
    fun markInitStart() {
        // Write-once guard: later calls keep the first recorded mark.
        if (initStartTime != 0L) return
        initStartTime = SystemClock.uptimeMillis()
    }

    /**
     * There is no guard here, so each call moves the reference point for all durations computed
     * later.
     */
    fun markStart() {
        startTime = SystemClock.uptimeMillis()
    }

    /**
     * Mark first frame render complete time
     */
    fun markFirstFrame() {
        if (firstFrameTime != 0L) return
        firstFrameTime = SystemClock.uptimeMillis()
    }

    fun markAppInitEnd() {
        if (appInitEndTime != 0L) return
        appInitEndTime = SystemClock.uptimeMillis()
    }

    fun markActivityEnd() {
        if (activityEndTime != 0L) return
        activityEndTime = SystemClock.uptimeMillis()
    }

    fun markSplashStart() {
        if (splashStartTime != 0L) return
        splashStartTime = SystemClock.uptimeMillis()
    }

    /**
     * Mark splash end time
     */
    fun markSplashEnd() {
        if (splashEndTime != 0L) return
        splashEndTime = SystemClock.uptimeMillis()
    }

    /**
     * Record the time elapsed since the home page start mark
     */
    fun recordHomePageNet() {
        if (homePageNetTime != 0L) return
        // The value is only measured after markHomePageStart has run. Before that, the field stays
        // 0 and a later call can still record it.
        if (homePageStartTime > 0) {
            homePageNetTime = SystemClock.uptimeMillis() - homePageStartTime
        }
    }

    /**
     * Mark home page start time
     */
    fun markHomePageStart() {
        // The guard checks homePageNetTime, not homePageStartTime, so repeated calls move the
        // start mark. For example, a start at 1000, another at 1500, and a record at 2300 give
        // 800.
        if (homePageNetTime != 0L) return
        homePageStartTime = SystemClock.uptimeMillis()
    }

    /**
     * Mark the total end time.
     */
    fun markTotalEnd() {
        if (totalEndTime != 0L) return
        totalEndTime = SystemClock.uptimeMillis()
        // Statistics are only produced when DeviceInfo reports a first entry. Otherwise the
        // total-end mark is kept but nothing is logged or sent.
        if (totalEndTime > 0 && DeviceInfo.isFirstEntry()) {
            printStatistics()
        }
    }

    /**
     * Print cold start statistics
     */
    private fun printStatistics() {
        // Effective initialization time for Application.
        val appInitTime = appInitEndTime - startTime
        // This is the time from the end of Application init to the end of the activity stage. It
        // is logged but not put in the event.
        val ActivityTime = activityEndTime - appInitEndTime
        // First frame render time.
        val renderTime = firstFrameTime - startTime
        // "Total" runs to the splash end, while totalAllTime runs to the total-end mark. For
        // example, start 100, splash end 900 and total end 1500 give 800 and 1400.
        val totalTime = splashEndTime - startTime
        val totalAllTime = totalEndTime - startTime

        var splashBlockTime = 0L
        // This stays 0 unless both splash marks were set, so a skipped splash does not produce a
        // negative value.
        if (splashStartTime > 0 && splashEndTime > 0) {
            splashBlockTime = splashEndTime - splashStartTime
        }

        XlogUtils.d("ColdStart", """
            |===== Cold Start Statistics =====
            |Application Initialization: $appInitTime ms
            |Activity Lifecycle: $ActivityTime ms
            |Splash Block: $splashBlockTime ms
            |First Frame Render: $renderTime ms
            |homePageNetTime: $homePageNetTime ms
            |Total Time: $totalTime ms
            |TotalAll Time: $totalAllTime ms
            |=================================
        """.trimMargin())
        // The durations are computed as locals before the launch, so the event carries them even
        // though the coroutine resets startTime. That reset runs after the try block whether or
        // not a JSONException occurred.
        scope.launch {
            try {
                val data = JSONObject().apply {
                    put("application_init_time", appInitTime)
                    put("application_init_part_time", DeviceInfo.getElapsedTime())
                    put("splash_wait_time", splashBlockTime)
                    put("first_frame_render_time", renderTime)
                    put("cold_start_time", totalTime)
                    put("cold_home_page_net", homePageNetTime)
                    put("cold_total_time", totalAllTime)
                }

                // If no AccountService is registered, the safe call skips sending and nothing is
                // logged.
                ServiceLocator.getService(AccountService::class.java)
                    ?.trackEvent("coldStartSplashDuration", data)

            } catch (e: JSONException) {
                XlogUtils.printStackTrace(e)
            }

            // Reset the start time
            startTime = 0
        }
    }
}
