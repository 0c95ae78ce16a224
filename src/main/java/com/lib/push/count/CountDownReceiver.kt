package com.lib.push.count

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

/**
 * The countdown notification was swiped away ("drama.count.notification.quit", its delete
 * intent): the countdown stops with its service and wake lock.
 */
class CountDownReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        if (intent?.action == "drama.count.notification.quit") {
            CountDownController.obtain().stopCountDown()
        }
    }
}
