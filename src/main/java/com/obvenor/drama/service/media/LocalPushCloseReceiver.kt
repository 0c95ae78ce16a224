/*
 * Cancels a local push notification when its close-button broadcast arrives and reports the close
 * to LocalPushController.
 */
package com.obvenor.drama.service.media

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.obvenor.drama.push.local.LocalPushController

class LocalPushCloseReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this@LocalPushCloseReceiver, context, intent);
        // Only the CLOSE_LOCAL_NOTIFICATION action, which LocalPushNotification.buildCloseIntent
        // sets, is handled.
        if (intent != null && intent.action == "CLOSE_LOCAL_NOTIFICATION") {
            // 获取通知的ID并取消通知
            val notificationId = intent.getIntExtra("notificationId", -1)
            // -1 is the default for a missing extra, so an intent without an ID neither cancels
            // anything nor reports.
            if (notificationId != -1) {
                val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(notificationId)
                LocalPushController.getInstance().reportAction("关闭", false)
            }
        }
    }
}
