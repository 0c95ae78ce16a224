package com.obvenor.drama.push.local

import com.lib.data.membership.CouponPushData
import com.obvenor.drama.push.CouponController

/** Shows the app's own (non-local) notifications; coupons go through CouponController. */
class PushManager : BasePushManager() {
    private val couponController by lazy { CouponController() }

    fun showCoupon(pushData: CouponPushData) {
        couponController.showCoupon(pushData)
    }

    /** Takes down the coupon notification shown last. */
    fun cancelNotification() {
        couponController.cancelNotification()
    }

    companion object {
        @Volatile
        private var instance: PushManager? = null

        @JvmStatic
        fun getInstance(): PushManager =
            instance ?: synchronized(PushManager::class.java) {
                instance ?: PushManager().also { instance = it }
            }
    }
}
