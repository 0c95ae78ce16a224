package com.lib.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lib.download.base.DownloadController

/**
 * Registered by DownloadController.registerPackageReceiver for package changed / removed /
 * replaced broadcasts: when the broadcast is about this app, running downloads are stored as
 * paused so they can be resumed on the next start.
 */
class DownloadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.data?.schemeSpecificPart == context.packageName) {
            DownloadController.pauseAllOnExit()
        }
    }
}
