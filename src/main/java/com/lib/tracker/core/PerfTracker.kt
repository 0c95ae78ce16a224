/*
 * Provides one lazily created PerfTracker, built under synchronization on first getInstance call,
 * that passes tracked properties to PerfTrackImpl.
 */
package com.lib.tracker.core

import com.lib.tracker.core.perf.PerfTrackImpl
import org.json.JSONObject

class PerfTracker internal constructor() : TrackerApi {
    private val perfTrackImpl = PerfTrackImpl()

    companion object {
        private val instance: Lazy<PerfTracker> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }

        private fun createInstance(): PerfTracker = PerfTracker()

        fun getInstance(): PerfTracker = instance.value
    }

    override fun isTrackingEnabled(): Boolean = false


    /**
     * The event name is dropped and only the properties, which may be null, reach trackPerf; this
     * happens even though isTrackingEnabled reports false.
     */
    override fun track(event: String, properties: JSONObject?) {
        perfTrackImpl.trackPerf(properties)
    }
}
