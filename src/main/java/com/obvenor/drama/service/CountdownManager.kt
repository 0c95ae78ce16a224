/*
 * Schedules one delayed check on the main-thread Handler and, when it fires, fetches coupon push
 * data on an IO task. A response that hit the discount and has a non-empty payment list gets SKU
 * details attached through the SkuManager stored by startCountdown. The push is shown only if
 * replaceGearIfCheaper swaps the discounted gear into the list. The scheduled flag, pending
 * Runnable and SkuManager are shared state, so startCountdown must run before expiry for
 * localCurrency to be set. When needReport is 1, each comparison outcome is also sent to the
 * server as a JSON map.
 */
package com.obvenor.drama.service

import billing.SkuManager
import android.os.Handler
import android.os.Looper
import app.util3.SpannableTextUtils
import com.lib.data.BillingParamsInfo
import com.lib.data.membership.CouponPushData
import com.sobot.gson.Gson
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.push.local.PushManager
import com.obvenor.drama.task.TaskManager
import resource.Resource as RequestResult
import java.math.BigDecimal
import java.util.HashMap

object CountdownManager {

    private val handler = Handler(Looper.getMainLooper())
    private var pendingCallback: Runnable? = null
    /**
     * True from startCountdown until cancelCountdown or expiry. Further startCountdown calls are
     * ignored during that time, including their delay and SkuManager.
     */
    private var scheduled = false

    /**
     * Set on each accepted startCountdown and read after the delay. cancelCountdown does not clear
     * it.
     */
    private var localCurrency: SkuManager? = null

    fun startCountdown(delayMillis: Long, skuLocalCurrency: SkuManager) {
        // A second call while a countdown is pending does not reschedule or extend it.
        if (scheduled) return
        scheduled = true
        localCurrency = skuLocalCurrency

        pendingCallback = Runnable {
            onCountdownExpired()
        }
        // The Runnable is kept in pendingCallback so cancelCountdown can remove this exact
        // instance from the handler.
        handler.postDelayed(pendingCallback!!, delayMillis)
    }

    fun cancelCountdown() {
        scheduled = false
        pendingCallback?.let { handler.removeCallbacks(it) }
        pendingCallback = null
    }

    private fun onCountdownExpired() {
        // The flag is cleared before the request starts, so a new countdown can be scheduled while
        // the network call is still running.
        scheduled = false
        requestPush()
    }

    private fun requestPush() {
        TaskManager.ioTask {
            RequestApiLib.getInstance()
                .matchVisitCheckpointCoupon()
                .collect {
                    when (it) {
                        is RequestResult.Success -> {
                            val couponPushData = it.data
                            // Anything other than hitVisitCheckpointDiscount == 1 with a non-empty
                            // paymentList ends here silently. Error and Loading results are also
                            // ignored.
                            if (couponPushData?.hitVisitCheckpointDiscount == 1) {
                                if (couponPushData?.payList != null
                                    && couponPushData?.payList?.paymentList != null
                                    && couponPushData?.payList?.paymentList
                                        ?.isNotEmpty() == true
                                ) {
                                    if (couponPushData?.payList != null) {
                                        //处理商品
                                        couponPushData?.payList?.paymentList =
                                            localCurrency?.attachSkuDetails(couponPushData?.payList?.paymentList)
                                    }
                                    // Without a webPaymentVo nothing is compared or pushed.
                                    couponPushData?.payList?.visitCheckpointInfo?.webPaymentVo?.let { webVo ->
                                        //优惠套餐
                                        localCurrency?.applySkuDetails(webVo)

                                        // toMutableList makes a new list, so the replacement edits
                                        // this copy; on success the copy is stored back.
                                        val mutableList =
                                            couponPushData?.payList?.paymentList?.toMutableList()
                                        val tag = couponPushData?.payList?.visitCheckpointInfo?.webPaymentVo
                                        val reportStatus = couponPushData?.payList?.visitCheckpointInfo?.needReport?:0

                                        val isReplaceSuccess = CountdownManager.replaceGearIfCheaper(mutableList, tag, reportStatus)

                                        // The push is shown only when the cheaper gear actually
                                        // replaced a list entry. Every other outcome drops the
                                        // coupon.
                                        if (isReplaceSuccess) {
                                            couponPushData?.payList?.paymentList = mutableList
                                            pushCouponData(couponPushData)
                                        }
                                    }
                                }
                            }
                        }

                        is RequestResult.Error -> {

                        }

                        RequestResult.Loading -> {

                        }
                    }
                }
        }
    }

    private fun pushCouponData(couponPushData: CouponPushData) {
        //数据处理好后推送
        PushManager.getInstance().showCoupon(couponPushData)
    }

    /**
     * Finds the first gear with gearType 2 and the same memberType and servicePeriod as tag. If
     * that gear's price is strictly higher than tag's, tag replaces it in place and the method
     * returns true. For example, prices "9.99" vs "7.99" give a difference of 2.00, so the gear is
     * replaced and true is returned. Prices "7.99" vs "7.99" give a difference of 0, so the method
     * returns false.
     */
    fun replaceGearIfCheaper(
        gearList: MutableList<BillingParamsInfo>?,
        tag: BillingParamsInfo?,
        needReport: Int
    ): Boolean {

        if (gearList == null || gearList.isEmpty() || tag == null) {
            return false
        }

        // find and indexOfFirst use the same predicate, so targetIndex points at targetGear. It
        // can only be -1 when targetGear is null, and that case returns earlier.
        val targetGear = gearList.find {
            it.gearType == 2 && it.memberType == tag.memberType && it.servicePeriod == tag.servicePeriod
        }

        val targetIndex = gearList.indexOfFirst {
            it.gearType == 2 && it.memberType == tag.memberType && it.servicePeriod == tag.servicePeriod
        }

        // Each outcome with needReport == 1 sends exactly one report holding reportStatus (1 on
        // replacement, 0 otherwise) and a failReason.
        val reportMap = HashMap<String, Any?>()
        val gson = Gson()

        if (targetGear == null) {
            if (needReport == 1) {
                reportMap["reportStatus"] = 0
                reportMap["failReason"] = "没有找到匹配的档位"
                val reportJson = gson.toJson(reportMap)
                reportResult(1, reportJson)
            }
            return false
        }

        val localPrice = targetGear.localPriceNoSymbol
        val tagPrice = tag.localPriceNoSymbol

        // A blank or null price on either side counts as a localisation failure and is reported as
        // such.
        if (SpannableTextUtils.isBlankOrNull(localPrice) || SpannableTextUtils.isBlankOrNull(tagPrice)) {

            if (needReport == 1) {
                reportMap["reportStatus"] = 0
                reportMap["failReason"] = "货币本地化失败"
                val reportJson = gson.toJson(reportMap)
                reportResult(1, reportJson)
            }
            return false
        }

        return try {
            // Prices are parsed with BigDecimal to avoid floating-point rounding. Text that is not
            // a plain decimal, such as "1,99", throws and is handled by the catch below.
            val localPriceDecimal = BigDecimal("" + localPrice)
            val tagPriceDecimal = BigDecimal("" + tagPrice)

            val priceDiff = localPriceDecimal.subtract(tagPriceDecimal)

            if (priceDiff > BigDecimal.ZERO) {
                if (needReport == 1) {
                    reportMap["reportStatus"] = 1
                    reportMap["failReason"] = ""
                    val reportJson = gson.toJson(reportMap)
                    reportResult(1, reportJson)
                }
                if (targetIndex != -1) {
                    gearList[targetIndex] = tag
                }

                return true

            } else {
                if (needReport == 1) {
                    reportMap["reportStatus"] = 0
                    reportMap["failReason"] = "优惠价格比要替换的价格更高"
                    val reportJson = gson.toJson(reportMap)
                    reportResult(1, reportJson)
                }
                return false
            }
        } catch (e: Exception) {
            if (needReport == 1) {
                reportMap["reportStatus"] = 0
                reportMap["failReason"] = "价格转换异常: ${e.message}"
                val reportJson = gson.toJson(reportMap)
                reportResult(1, reportJson)
            }
            false
        }
    }

    /**
     * Sends the report on an IO task and discards whatever the flow emits. The first argument is
     * always 1 at every call site.
     */
    private fun reportResult(reportStatus: Int, result: String) {
        TaskManager.ioTask {
            RequestApiLib.getInstance()
                .reportCompareResult(reportStatus, result)
                .collect {
                }
        }
    }
}
