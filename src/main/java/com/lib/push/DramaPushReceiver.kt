package com.lib.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.push.notification.PushNotifier
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

/**
 * Receives the close button of a drama push notification (PushNotifier.buildClosePendingIntent)
 * and removes that notification.
 */
class DramaPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        if (intent?.action == "CLOSE_DRAMA_NOTIFICATION") {
            val notificationId = intent.getIntExtra("notificationId", -1)
            // -1 means the extra was absent, so nothing is cancelled.
            if (notificationId != -1) {
                PushNotifier.cancelNotification(notificationId)
            }
        }
    }
}
