/*
 * Handles the close button broadcast of the local push notification: for action
 * CLOSE_LOCAL_NOTIFICATION with a notificationId extra, it cancels that notification and reports
 * the close through LocalPushController. A missing action or id (read as -1) is ignored.
 */
package com.obvenor.drama.push.local

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class LocalPushCloseReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        if (intent?.action == "CLOSE_LOCAL_NOTIFICATION") {
            val notifyId = intent.getIntExtra("notificationId", -1)
            if (notifyId != -1) {
                val notifyManager =
                    context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notifyManager.cancel(notifyId)
                LocalPushController.getInstance().reportAction("关闭", false)

            }
        }
    }
}
