/*
 * Receives a request flow's status codes, its errors tagged by stage, and the loaded JSON items
 * along with their config and display flags.
 */
package app.callback

import org.json.JSONObject
import com.dz.platform.hive.DownloadConfig as RequestConfig

interface StatusCallback {
    fun onStatus(status: String, code: Int, message: String, detail: Int?)
    fun onError(stage: String, cfg: RequestConfig, e: Throwable)
    fun onData(items: List<JSONObject>, cfg: RequestConfig, isVip: Boolean, isReminder: Boolean, displaymode: String, isNextEpisode: Int)
}
