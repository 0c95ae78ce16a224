package com.lib.download

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lib.download.base.DownloadController

/**
 * Enqueued once when the process first starts (DownloadController.startDownloadWorker): hooks the
 * download engine to package and mobile-data switch events and restarts the downloads left
 * running or queued by the last session.
 */
class DownloadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        DownloadController.registerPackageReceiver()
        DownloadController.registerMobileSwitchEvent()
        DownloadController.resumeAllOnStart()
        return Result.success()
    }
}
