/*
 * Shows a full-screen, non-cancelable dialog after a failed subscription that offers a discount
 * amount as a coupon. A caller registers the fail callback and then calls bindRechargePopUp, which
 * picks a matching billing tier and computes the discount. The discount is the tier price minus
 * the popup's price, taken either from store SKU micros or from the popup's own original and
 * discount prices. The text is then formatted and styled, and the method either shows the dialog
 * or posts a bus event. Showing starts a countdown that dismisses the dialog when it ends, and
 * dismiss cancels that countdown.
 */
package app.dialog

import android.app.Activity
import android.os.CountDownTimer
import android.text.BidiFormatter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextDirectionHeuristics
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.base.BaseDialog
import billing.SkuLocalCurrency
import com.lib.data.BillingParamsInfo
import com.lib.data.RechargePopUp
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * priceFormatter supplies the SKU list, micros-to-amount conversion, price normalization and
 * currency symbol extraction used by bindRechargePopUp.
 */
class RechargeFailDialog(context: Activity, private val priceFormatter: SkuLocalCurrency) :
    BaseDialog(context, R.style.bonusDialogStyle) {
    private var closeView: ImageView? = null
    private var priceView: TextView? = null
    private var periodView: TextView? = null
    private var subscribeView: TextView? = null
    private var timer: CountDownTimer? = null
    private var countdownView: TextView? = null
    private var couponGroup: Group? = null
    /**
     * Receives an integer code on two of bindRechargePopUp's early exits; it must be set before
     * binding, or those exits report nothing.
     */
    private var failCallback: ((Int) -> Unit)? = null
    /**
     * Stored first in bindRechargePopUp and read by both click loggers and by startCountdown, so
     * before binding the logs carry null fields and no countdown runs.
     */
    private var rechargePopUp: RechargePopUp? = null
    private var selectedBilling: BillingParamsInfo? = null
    /**
     * Reset when a countdown starts, set true when it runs out, and writable from outside via
     * setCountdownFinished.
     */
    private var countdownFinished = false

    init {
        setContentView(R.layout.dialog_recharge_fail)
    }

    /**
     * Only logs the tap and dismisses; no purchase is started here.
     */
    private fun onSubscribeClicked() {
        SensorLog.getInstance().apply {
            logSimpleEvent(
                pageName = rechargePopUp?.operationName,
                pageCode = "${rechargePopUp?.operationId}",
                popUpName = "充值失败弹窗",
                moduleName = "订阅失败优惠券",
                elementName = "立即订阅"
            )
        }
        // Goes through the overridden dismiss, so a running countdown is cancelled too.
        dismiss()
    }
    private fun onCloseClicked() {
        SensorLog.getInstance().apply {
            logSimpleEvent(
                pageName = rechargePopUp?.operationName,
                pageCode = "${rechargePopUp?.operationId}",
                popUpName = "充值失败弹窗",
                moduleName = "订阅失败优惠券",
                elementName = "关闭"
            )
        }
        dismiss()
    }

    private fun startCountdown() {
        // Used as the timer's total length in milliseconds; a missing or non-positive value means
        // no timer, and the countdown view keeps whatever text it already has.
        val validity = rechargePopUp?.couponValidity ?: 0L
        if (validity <= 0) return
        countdownFinished = false
        // Cancels any earlier timer so a repeated show does not leave two timers writing the same
        // view.
        timer?.cancel()
        timer = object : CountDownTimer(validity, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 3,725,000 ms left gives 3725 s, which splits into 1 h, 2 min and 5 s
                // and displays as "01 : 02 : 05".
                val totalSec = millisUntilFinished / 1000
                val hours = totalSec / 3600
                val minutes = (totalSec % 3600) / 60
                val seconds = totalSec % 60
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                countdownView?.text = String.format(
                    Locale.ENGLISH,
                    "%02d : %02d : %02d",
                    hours, minutes, seconds
                )
            }

            // Running out closes the dialog the same way a button tap does.
            override fun onFinish() {
                countdownFinished = true
                dismiss()
            }
        }.start()
    }

    /**
     * Neither an outside touch nor back closes the dialog; only the two buttons, the countdown's
     * end or bindRechargePopUp's early exits do.
     */
    override fun disableDismissOnTouch() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun bindViews() {
        closeView = findViewById(R.id.img_close)
        periodView = findViewById(R.id.tv_period)
        priceView = findViewById(R.id.tv_price)
        subscribeView = findViewById(R.id.tv_subscribe)
        countdownView = findViewById(R.id.tv_countdown)
        couponGroup = findViewById(R.id.coupon_group)
    }

    /**
     * Stopping the timer before the real dismiss means no later tick updates the view or calls
     * dismiss again.
     */
    override fun dismiss() {
        timer?.cancel()
        timer = null
        super.dismiss()
    }

    override fun adjustWindowLayout() {
        window?.setGravity(Gravity.CENTER)
        // The window is sized to the full display, so the dialog covers the whole screen.
        val defaultDisplay = window?.windowManager?.defaultDisplay
        val params = window?.attributes
        if (params != null && defaultDisplay != null) {
            params.width = defaultDisplay.width
            params.height = defaultDisplay.height
        }
        window?.attributes = params
    }

    override fun bindClickListeners() {
        closeView?.setThrottledClickListener { onCloseClicked() }
        subscribeView?.setThrottledClickListener { onSubscribeClicked() }
    }

    /**
     * The coupon group is made visible before showing, and the countdown starts only once show has
     * been called.
     */
    override fun show() {
        couponGroup?.visibility = View.VISIBLE
        super.show()
        startCountdown()
    }

    /**
     * Uses as many fraction digits as priceText has after its first dot, with US grouping symbols:
     * "12.99" and 1234.5 give "1,234.50". Text with no dot gives the integer pattern, where
     * DecimalFormat rounds half-even, so 3.6 becomes "4".
     */
    fun formatPrice(priceText: String, offNum: Double): String {
        val hasDecimal = priceText.contains(".")
        var _priceDecimals = if (hasDecimal) {
            priceText.substringAfter(".").length
        } else 0
        val pattern =
            if (_priceDecimals > 0)
                "#,##0.${"0".repeat(_priceDecimals)}" else "#,##0"
        return DecimalFormat(
            pattern,
            DecimalFormatSymbols(Locale.US)
        ).format(offNum)
    }


    fun setCountdownFinished(finished: Boolean) {
        countdownFinished = finished
    }

    fun setFailCallback(callback: (Int) -> Unit) {
        failCallback = callback
    }

    /**
     * Counts the characters after the first dot: "4.990" gives 3 and "4" gives 0.
     */
    fun countDecimalPlaces(priceText: String): Int {
        return if (priceText.contains(".")) {
            priceText.substringAfter(".").length
        } else 0
    }

    /**
     * Puts finalPrice into priceView and, after a layout change, shrinks the first occurrence of
     * each string in ss to the view's text size divided by 2.38, in pixels. For example, 48 px
     * becomes 20 px.
     */
    fun 设置价格样式(finalPrice: String, ss: List<String>) {
        val text = finalPrice
        val builder = SpannableString(text)

        priceView?.apply {
            (tag as? View.OnLayoutChangeListener)?.let { removeOnLayoutChangeListener(it) }
            val listener = View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                fun applyTextSizeSpans() {
                    // Setting the text inside this listener can trigger layout again, so this flag
                    // blocks re-entry while the spans are being applied.
                    if (updatingLayout) return
                    // Spans are applied only when the view's bounds actually changed.
                    if (right != oldRight || left != oldLeft || top != oldTop || bottom != oldBottom) {
                        updatingLayout = true
                        try {
                            // The text size is read at layout time, so the small parts follow the
                            // view's current size.
                            val size: Double = (this@apply.textSize.toDouble() / 2.38)
                            for (candidate in ss) {
                                val start = text.indexOf(candidate)
                                if (start != -1) {
                                    builder.setSpan(
                                        AbsoluteSizeSpan(size.toInt(), false),
                                        start,
                                        start + candidate.length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                            this@apply.text = builder
                        } finally {
                            updatingLayout = false
                        }
                    }
                }
                applyTextSizeSpans()
            }.also {
                // The listener is kept in the tag so the next call can find and remove it.
                this.tag = it
            }
            addOnLayoutChangeListener(listener)
            // The text starts without spans; the spans appear after the first layout change of the
            // bounds.
            this.text = builder
        }
    }

    fun bindRechargePopUp(rechargePopUp: RechargePopUp, billingList: List<BillingParamsInfo>?) {
        this.rechargePopUp = rechargePopUp
        // With a null or empty list, the method returns after storing the popup: nothing is shown,
        // no callback fires and no bus event is posted.
        if (billingList.isNullOrEmpty()) {
            return
        }
        // Takes the first tier with gearType 2 and the popup's member type and service period; if
        // none matches, code 71 is reported and the dialog is dismissed.
        var newBillingParam = billingList.firstOrNull {
            it.gearType == 2 && it.memberType == rechargePopUp.memberType && it.servicePeriod == rechargePopUp.servicePeriod
        }
        if (newBillingParam == null) {
            failCallback?.invoke(71)
            dismiss()
            return
        }
        selectedBilling = newBillingParam
        val skuModel = priceFormatter.getSkuList().firstOrNull { skuList1 ->
            skuList1.productId == rechargePopUp.productId
        }

        // Store prices are used when the SKU is found and tpActionHitResult is not 1; otherwise
        // the popup's own prices are used.
        if (skuModel != null && rechargePopUp.tpActionHitResult != 1) {
            try {
                // With no offers, this is the SKU price string; otherwise it is the price of the
                // offer whose id equals promotionCode, or empty if none matches.
                val priceNum = if (skuModel.offerList.isNullOrEmpty()) {
                    if (skuModel.price.isNullOrEmpty()) "" else "${skuModel.price}"
                } else {
                    skuModel.offerList?.firstOrNull {
                        it.offerId == rechargePopUp.promotionCode
                    }?.offerPrice ?: ""
                }
                // Follows the same choice as above; when no offer matches, the value is 0, so the
                // discount equals the full tier price.
                val priceMicro = if (skuModel.offerList.isNullOrEmpty()) {
                    skuModel.price_amount_micros
                } else {
                    skuModel.offerList?.firstOrNull {
                        it.offerId == rechargePopUp.promotionCode
                    }?.offerPriceAmountMicros ?: 0L
                }
                // A conversion that does not parse as a number throws here, and the catch below
                // only logs it. The method then goes on to set the period, log, and possibly show
                // without price text.
                var bigDBilling = BigDecimal("${priceFormatter.microsToAmount(selectedBilling?.skuPriceAmountMicros)}")
                var bigDCurrent = BigDecimal("${priceFormatter.microsToAmount(priceMicro)}")
                // Example: a tier at 9.99 and a current price of 6.99 give 3.00.
                var offNum: BigDecimal = BigDecimal(bigDBilling?.subtract(bigDCurrent ?: BigDecimal.ZERO).toString())

                XlogUtils.log("订阅失败档位 金额= $bigDBilling")
                XlogUtils.log("当前弹窗档位 金额= $bigDCurrent")
                XlogUtils.log("offNum = $offNum")
                // A discount of zero or less reports code 72 and dismisses, so show is never
                // reached.
                if (offNum <= BigDecimal.ZERO) {
                    failCallback?.invoke(72)
                    dismiss()
                    return
                }
                val priceStr = priceFormatter.normalizePrice(
                    priceNum,
                    skuModel.price_currency_code
                )
                // The precision comes from the normalized price text: "4.99" gives 2, so the
                // discount is printed with two decimals.
                val 精度: Int = countDecimalPlaces(priceFormatter.trimToNumeric(priceStr))
                val text = if (精度 > 0) {
                    formatPrice(priceFormatter.trimToNumeric(priceStr), offNum.toDouble())
                } else {
                    // "10" has no dot, so the discount is formatted as a whole number.
                    formatPrice("10", offNum.toDouble())
                }
                val currencyCode = priceFormatter.extractCurrencySymbol(skuModel.price, skuModel.price_currency_code)
                // The symbol and amount are wrapped as left-to-right, so the symbol stays before
                // the number inside right-to-left text.
                val finalPrice: String = String.format(
                    context.getString(R.string.subscribe_fail_coupon_off),
                    BidiFormatter.getInstance().unicodeWrap(
                        currencyCode + text, TextDirectionHeuristics.LTR
                    )
                )
                设置价格样式(finalPrice, listOf(currencyCode.toString(), context.getString(R.string.subscribe_fail_coupon)))
            } catch (e: Exception) {
                XlogUtils.log(e)
            }
        } else {
            // Here the discount comes from the popup's prices, printed with BigDecimal's own
            // scale: 9.99 minus 4.99 prints as "5.00".
            var bigDBilling = BigDecimal("${rechargePopUp.originalPrice}")
            var bigDCurrent = BigDecimal("${rechargePopUp.discountPrice}")
            var offNum: BigDecimal = BigDecimal(bigDBilling?.subtract(bigDCurrent ?: BigDecimal.ZERO).toString())
            if (offNum <= BigDecimal.ZERO) {
                failCallback?.invoke(72)
                dismiss()
                return
            }
            val currencyUnit = rechargePopUp.currencyUnit
            // A null or empty unit falls back to "$".
            val currencyCode = if (currencyUnit.isNullOrEmpty()) "$" else currencyUnit
            var discountText: String = String.format(
                context.getString(R.string.subscribe_fail_coupon_off),
                BidiFormatter.getInstance().unicodeWrap(
                    "$currencyCode$offNum",
                    TextDirectionHeuristics.LTR
                )
            )

            设置价格样式(discountText, listOf(currencyCode, context.getString(R.string.subscribe_fail_coupon)))
        }

        // Only 12, 3, 1 and 0 get a label; any other period leaves the view blank.
        periodView?.text = when (rechargePopUp.servicePeriod) {
            12 -> context.getString(R.string.y)
            3 -> context.getString(R.string.q)
            1 -> context.getString(R.string.m)
            0 -> context.getString(R.string.v)
            else -> ""
        }
        // This exposure event is logged whether the dialog is then shown or not.
        SensorLog.getInstance().logGenericEvent(
            rechargePopUp.operationName,
            "${rechargePopUp.operationId}",
            "充值失败弹窗",
            "订阅失败优惠券"
        )
        // When needPopUp is not 1, the dialog stays hidden and only bus event 10106 is posted.
        if (rechargePopUp.needPopUp == 1) {
            show()
        } else {
            RxBus.getDefault().post(BusEvent(10106))
        }
    }
    /**
     * One flag is shared by every layout listener that 设置价格样式 installs on priceView.
     */
    private var updatingLayout = false

    companion object
}
