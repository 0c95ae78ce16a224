/*
 * Keeps one shared controller that shows or cancels a coupon notification built from push data.
 * The notification manager is created from the app context on first use, and every call uses that
 * same manager. showCoupon makes a new notification from the factory, then binds the data, fills
 * in the content, and finally loads the image and notifies.
 */
package com.obvenor.drama.push

import androidx.core.app.NotificationManagerCompat
import com.lib.data.membership.CouponPushData
import appcontext.AppContextHolder

class CouponController  constructor() {
    private val TAG = "CouponController"

    private val notificationManagerLazy: Lazy<NotificationManagerCompat> = lazy {
        NotificationManagerCompat.from(AppContextHolder.instance.context)
    }


    val notificationManager: NotificationManagerCompat
        get() = notificationManagerLazy.value


    /**
     * Only the most recent notification is held, so cancelNotification reaches only the one made
     * by the last showCoupon.
     */
    private var couponNotification: CouponNotification? = null

    fun cancelNotification() {
        couponNotification?.cancelNotification(notificationManager)
    }

    fun showCoupon(pushData: CouponPushData) {
        couponNotification = CouponNotification.FACTORY.create(
            AppContextHolder.instance.context,
            notificationManager
        )
        couponNotification?.bindPushData(pushData)
        couponNotification?.populateContent()
        couponNotification?.loadImageAndNotify(notificationManager)
    }

    companion object {

        @Volatile
        private var instance: CouponController? = null

        val INSTANCE: CouponController
            get() {
                // This is double-checked locking. The volatile field lets the unlocked check see a
                // fully built instance, and the second check inside the lock stops two threads
                // that both saw null from each making a controller.
                if (instance == null) {
                    synchronized(CouponController::class.java) {
                        if (instance == null) {
                            instance = CouponController()
                        }
                    }
                }
                return instance!!
            }
    }
}
