/*
 * Logs upload failures and per-batch results from the queues under the DbBatchTrack tag, and
 * ignores status updates. The value printed as timeMillis is the config's timeout, not a measured
 * time.
 */
package com.lib.tracker.core

import com.lib.log.XlogUtils
import org.json.JSONObject
import com.dz.platform.hive.DownloadConfig as UploadConfig
import app.callback.StatusCallback

class UploadCallback: StatusCallback {
    override fun onError(message: String, config: UploadConfig, error: Throwable) {
        XlogUtils.d(
            "DbBatchTrack",
            "上报异常：===message=" + message + "    tag=" + config.tag + "  timeMillis=" + config.timeout+" error="+error
        )
    }

    override fun onStatus(
        tag: String,
        timeMillis: Int,
        scene: String,
        queueSize: Int?
    ) {

    }

    override fun onData(
        data: List<JSONObject>,
        config: UploadConfig,
        retry: Boolean,
        isFailure: Boolean,
        result: String,
        errors: Int
    ) {
        // Only the record count is logged, not the records themselves.
        XlogUtils.d(
            "DbBatchTrack",
            "上报结果：data=${data.size}   tag=" + config.tag + "  timeMillis=" + config.timeout + "  是否失败重试retry=" + retry + " 是否包含重复计数=" + isFailure+" code="+errors+" result="+result
        )
    }
}
