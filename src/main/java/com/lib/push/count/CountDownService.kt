/*
 * Foreground service that shows the countdown notification and starts the countdown. Each start
 * command obtains the controller and builds its notification. It then promotes the service to the
 * foreground under the id CountDownNotification posts with, and starts the countdown even when
 * promotion failed.
 */
package com.lib.push.count

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class CountDownService : Service() {

    private var notification: CountDownController? = null
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        XlogUtils.i("CoinsPush", "onDestroy in service")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        notification = CountDownController.obtain()
        val setup = notification?.buildNotification()
        XlogUtils.i("CoinsPush", "onCreate in service before")
        try {
            // Foreground type depends on version: remote messaging on Android 14 and later, data
            // sync on 10 to 13, none before 10.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                XlogUtils.i("CoinsPush", "onCreate in service startForeground")
                startForeground(
                    1012200,
                    setup!!,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    1012200,
                    setup!!,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                startForeground(1012200, setup)
            }
        } catch (e: Exception) {
            XlogUtils.e("CoinsPush", "Failed to start foreground service: ${e.message}")
        }
        XlogUtils.i("CoinsPush", "onCreate in service after")
        notification?.startCountDown()
        // The system does not restart the service after killing it.
        return START_NOT_STICKY
    }

}
