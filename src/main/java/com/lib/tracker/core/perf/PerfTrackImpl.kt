/*
 * Turns a JSON object into a plain key-to-value map and posts that map to a metrics service on a
 * background IO coroutine. The map is copied on the caller's thread before the launch. The network
 * call and its error logging run later on the IO scope, so the success log only means the post was
 * scheduled, not delivered.
 */
package com.lib.tracker.core.perf

import com.lib.log.XlogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.network2.ApiProvider
import app.network2.MetricsService
import org.json.JSONObject

class PerfTrackImpl {
    /**
     * SupervisorJob keeps one failed post from cancelling the scope or any other post launched on
     * it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * When set, this service is used instead of the ApiProvider default; see
     * resolveMetricsService.
     */
    var metricsService: MetricsService? = null

    fun trackPerf(data: JSONObject?) {
        data ?: return
        // runCatching covers only the copy and the launch; errors inside the coroutine are caught
        // and logged separately there.
        val result = runCatching {
            val map = HashMap<String, Any?>()
            val iterator = data.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                map.put(key, data.get(key))
            }
            scope.launch {
                try {
                    resolveMetricsService().postDot(map)
                } catch (e: Exception) {
                    XlogUtils.e("PerfTrackImpl", "trackPerf data: $map, request error: ${e.message}")
                }
            }
        }
        result.exceptionOrNull()?.let {
            XlogUtils.e("PerfTrackImpl", "trackPerf data: $data error: ${it.message}")
        }

        result.onSuccess {
            XlogUtils.i("PerfTrackImpl", "trackPerf success. data: $data")
        }
    }

    private fun resolveMetricsService(): MetricsService {
        return metricsService ?: ApiProvider.getMetricsService()
    }
}
