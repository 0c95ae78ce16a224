/*
 * Uploads logs to the given URL when the configuration carries a new, non-zero expire time.
 */
package com.obvenor.drama.viewmodel

import config.AppConfig
import app.util3.LogUploader
import com.lib.data.LogBackConfVo
import com.lib.log.XlogUtils

suspend fun uploadLog(logBackConfVo: LogBackConfVo) {
    // Upload only for a non-zero expire time that differs from the stored one
    val expireTime = logBackConfVo.expireTime
    if (expireTime == null || expireTime == 0L || expireTime == AppConfig.currentExpireTime()) {
        XlogUtils.debug(
            "UploadUtils",
            "no need upload log."
        )
        return
    }
    val uploadUrl = logBackConfVo.uploadUrl
    if (uploadUrl.isNullOrEmpty()) {
        XlogUtils.debug(
            "UploadUtils",
            "no need upload log."
        )
        return
    }
    val result = LogUploader.upload(uploadUrl)
    if (result) {
        // The stored expire time marks this configuration as uploaded, so the same expire time
        // skips later calls. A failed upload leaves the stored value unchanged, so the next call
        // tries again.
        AppConfig.setExpireTime(logBackConfVo.expireTime ?: 0)
    }
}
