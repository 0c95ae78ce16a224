/*
 * Marks an already stored download as stopped because of a traffic pause, stamping the current
 * time; downloads with no record are left untouched.
 */
package com.lib.download.base

import com.lib.data.download.State
import com.lib.data.download.UserOp
import com.lib.log.XlogUtils

suspend fun DownloadController.syncTrafficPaused(id: Int) {
    val download = dbService?.getById(id)
    if (download != null) {
        XlogUtils.log(
            "DownloadController",
            "queue Download id $id already present in database"
        )
        // The copy keeps every other stored field, so only state, timestamp and userOp change.
        val tmpDownload = download.copy(
            state = State.STOPPED.name,
            lastModified = System.currentTimeMillis(),
            userOp = UserOp.PAUSE_TRAFFIC.toString()
        )
        dbService?.update(tmpDownload)
    }
}
