/*
 * Sends one purchase tracking call to several analytics sinks. Every call records a SensorLog
 * payment event, and trackType 2 and 4 also report named failure events. With billing info
 * present, trackType 1, 3 and 5 emit FBEventUtils events or cancel a local notification. Where a
 * book id is needed, an empty bookId falls back to AppConfig.getDefaultBookId().
 */
package billing

import config.AppConfig

import com.lib.data.BillingParamsInfo
import com.lib.recharge.bean.RecoverSubResponse
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.push.local.PushManager as PushNotificationManager
import com.obvenor.drama.utils.FBEventUtils

import gateway.PurchaseTrackGateway

class PurchaseTrackGatewayImpl : PurchaseTrackGateway {
    override fun track(
        trackType: Int,
        execMethod: String?,
        gearType: String?,
        info: BillingParamsInfo?,
        recoverSubResponse: RecoverSubResponse?
    ) {
        // 购买埋点
        SensorLog.getInstance().trackPayment(trackType, info?.productId, execMethod, gearType)
        // These failure events run before the null check, so they fire even without billing info.
        when (trackType) {
            2 -> SensorLog.getInstance().reportEventObject("pay_make_order_failed")
            4 -> SensorLog.getInstance().reportEventObject("pay_failed")
        }
        // Everything below needs billing info; a null info gets only the SensorLog events above.
        if (info == null) return
        when (trackType) {
            1 -> {
                FBEventUtils.logInitiate(
                    "product",
                    if (info.bookId.isNotEmpty()) info.bookId else AppConfig.getDefaultBookId()
                )
                // Only gearType 2 adds a subscribe event. Its price rule matches the purchase
                // branch: subType 3 or 4 uses promotionPrice, and any other subType uses
                // realPrice.
                if (info.gearType == 2) {
                    val price = when (info.subType) {
                        3 -> info.promotionPrice
                        4 -> info.promotionPrice
                        else -> info.realPrice
                    }
                    FBEventUtils.logSubscribe(
                        "product", if (info.bookId.isNotEmpty()) info.bookId else AppConfig.getDefaultBookId(), price
                    )
                }
            }
            3 -> {
                val price = when (info.subType) {
                    3 -> info.promotionPrice
                    4 -> info.promotionPrice
                    else -> info.realPrice
                }
                FBEventUtils.logPurchase(
                    "product", if (info.bookId.isNotEmpty()) info.bookId else AppConfig.getDefaultBookId(), price
                )
                // A billing subscription logs both the generic purchase and a subscription
                // purchase, with the same price.
                if (info.isBillingSub()){
                    FBEventUtils.logSubscriptionPurchase(
                        "product", if (info.bookId.isNotEmpty()) info.bookId else AppConfig.getDefaultBookId(), price
                    )
                }
            }
            5 -> {
                // A null response or a flag that is not true skips this event. A missing bookId
                // becomes "" and a missing discountPrice becomes 0.0.
                if (recoverSubResponse?.reportRecoverSub == true) {
                    FBEventUtils.logRecoverSubscription(
                        "product", recoverSubResponse.bookId ?: "", recoverSubResponse.discountPrice ?: 0.0
                    )
                }
                // This check is independent of the recover flag: gearType 2 always cancels the
                // notification through PushManager.
                if (info.gearType == 2) {
                    PushNotificationManager.getInstance().cancelNotification()
                }
            }
        }
    }
}
