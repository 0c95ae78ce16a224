/*
 * Shows a full-screen recharge coupon dialog for one RechargePopUp. bindPopUp fills in the
 * discounted price, the struck-through original price, a saving line and a period line, taking
 * them from the popup's own fields or from the matching store SKU and offer through
 * SkuLocalCurrency, and then logs an exposure event. show undoes any transforms left by an earlier
 * dismissal and starts a CountDownTimer from popUp.couponValidity that writes hours, minutes and
 * seconds into three views. dismiss plays a shrink, rotate and move animation before the real
 * dismissal, while an expiring timer closes the dialog at once and sets isExpired. bindPopUp
 * should run before show, because the countdown reads popUp.
 */
package app.dialog

import billing.SkuLocalCurrency
import app.util3.TextViewUtils
import app.util3.dipIntToPx
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.CountDownTimer
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import com.lib.data.RechargePopUp
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import app.base.BaseDialog
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * skuLocalCurrency supplies the SKU list and the price helpers used only by the store branch of
 * bindPopUp.
 */
class RechargeCouponDialog(context: Activity, val skuLocalCurrency: SkuLocalCurrency) : BaseDialog(context, R.style.commonDialogStyleNoBackground) {
    /**
     * Set by bindPopUp and read by both click logs and by startCountDown, which does nothing while
     * it is null.
     */
    var popUp: RechargePopUp? = null
    private var titleView: TextView? = null
    private var descriptionText: TextView? = null
    private var periodText: TextView? = null
    private var priceText: TextView? = null
    private var originalPriceText: TextView? = null
    private var subscribeButton: TextView? = null
    private var contentLayout: ConstraintLayout? = null
    private var backgroundLayout: ConstraintLayout? = null
    private var hoursText: TextView? = null
    private var minutesText: TextView? = null
    private var secondsText: TextView? = null
    /**
     * Replaced on each startCountDown and cancelled in dismiss, so a hidden dialog stops updating
     * the clock views.
     */
    private var countDownTimer: CountDownTimer? = null
    private var promoGroup: Group? = null
    private var closeButton: ImageView? = null
    /**
     * Reference point for the exit animation, filled from the window attributes in bindPopUp or
     * from setWindowSize, whichever runs last.
     */
    var windowWidth = 0
    var windowHeight = 0

    /**
     * 是否已过期
     */
    var isExpired: Boolean = false

    init {
        // Inflated in the constructor so that the findViewById lookups resolve against this
        // layout.
        setContentView(R.layout.layout_recharge_coupon_dialog)
    }

    override fun setupWindow() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // This only takes effect if bindViews has already filled titleView; the gradient spans the
        // measured width of the current title text, so a title set later with a different width is
        // not re-stretched.
        titleView?.let { tv ->
            // 统一设置渐变
            val paint = tv.paint
            val textWidth = paint.measureText(tv.text.toString())
            val startColor = "#FFE698".toColorInt()
            val midColor = "#FFF7DC".toColorInt()
            val endColor = "#FFD56D".toColorInt()

            paint.shader = LinearGradient(
                0f, 0f, textWidth, 0f,
                intArrayOf(startColor, midColor, endColor),
                null,
                Shader.TileMode.CLAMP
            )
        }
        // Strike-through marks the pre-discount price, and the OR keeps any flags already set.
        originalPriceText?.apply {
            paintFlags =
                paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    override fun bindViews() {
        titleView = findViewById(R.id.txt_title)
        periodText = findViewById(R.id.txt_period)
        closeButton = findViewById(R.id.iv_close)
        hoursText = findViewById(R.id.tv_hours)
        minutesText = findViewById(R.id.tv_minutes)
        secondsText = findViewById(R.id.tv_seconds)
        subscribeButton = findViewById(R.id.txt_subscribe)
        priceText = findViewById(R.id.txt_handsel_price)
        originalPriceText = findViewById(R.id.txt_discounts_price)
        descriptionText = findViewById(R.id.tv_description)
        contentLayout = findViewById(R.id.promoteContent)
        backgroundLayout = findViewById(R.id.promoteBg)
        promoGroup = findViewById(R.id.promoteGroup)
        TextViewUtils.applyOutlineStyle(subscribeButton)
        TextViewUtils.applyOutlineStyle(periodText)
        TextViewUtils.applyOutlineStyle(priceText)
    }

    override fun initWindowSize() {
        window?.setGravity(Gravity.CENTER)
        val display = window?.windowManager?.defaultDisplay
        val params = window?.attributes
        if (params != null && display != null) {
            // Stretches the window to the full display size; these attributes later feed the
            // text-width check and windowWidth in bindPopUp.
            params.width = display.width
            params.height = display.height
        }
        window?.attributes = params
    }

    override fun bindClickListeners() {
        closeButton?.setThrottledClickListener { onCloseClicked() }
        subscribeButton?.setThrottledClickListener { onSubscribeClicked() }
    }

    /**
     * Both buttons log the same event with only the final action label differing, then run the
     * animated dismiss; no purchase is started here.
     */
    private fun onCloseClicked() {
        SensorLog.getInstance().logSimpleEvent(
            popUp?.operationName,
            "${popUp?.operationId}",
            "进入充值页",
            "优惠券活动",
            null,
            null,
            null,
            null,
            null,
            "关闭"
        )
        dismiss()
    }

    private fun onSubscribeClicked() {
        SensorLog.getInstance().logSimpleEvent(
            popUp?.operationName,
            "${popUp?.operationId}",
            "进入充值页",
            "优惠券活动",
            null,
            null,
            null,
            null,
            null,
            "立即订阅"
        )
        dismiss()
    }

    override fun show() {
        // Undoes what dismiss leaves behind, namely the hidden promo group and the shrunk,
        // rotated, shifted decor view, so a reused dialog reappears at normal size.
        promoGroup?.isVisible = true
        window?.decorView?.apply {
            scaleX = 1f
            scaleY = 1f
            rotation = 0f
            translationX = 0f
            translationY = 0f
        }
        super.show()
        // Restarts the countdown on every show; it returns early when popUp is null or its
        // validity is not positive.
        startCountDown()
    }

    override fun dismiss() {
        val location = IntArray(2)
        window?.decorView?.getLocationOnScreen(location)

        val displayMetrics = DisplayMetrics()
        window!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Hides the promo group first so that only the rest of the card is seen flying away.
        promoGroup?.isVisible = false

        // Screen centre in pixels, e.g. a 1080x2340 display gives (540, 1170).
        val targetX = displayMetrics.widthPixels / 2
        val targetY = displayMetrics.heightPixels / 2

        val scaleAnimatorX = ObjectAnimator.ofFloat(window?.decorView, "scaleX", 1f, 0.1f)
        val scaleAnimatorY = ObjectAnimator.ofFloat(window?.decorView, "scaleY", 1f, 0.1f)
        val scaleAnimatorSet = AnimatorSet()
        scaleAnimatorSet.setDuration(400)
        scaleAnimatorSet.playTogether(scaleAnimatorX, scaleAnimatorY)

        val rotateAnimator = ObjectAnimator.ofFloat(window?.decorView, "rotation", 0f, -45f)
        // The decor view moves to windowWidth and windowHeight minus the centre, e.g. a 1080x2340
        // window on that display ends 540 px right and 1170 px down.
        val relativeX = windowWidth - targetX
        val relativeY = windowHeight - targetY
        val translationAnimatorX = ObjectAnimator.ofFloat(
            window?.decorView,
            "translationX",
            window!!.decorView.translationX,
            relativeX.toFloat()
        )
        val translationAnimatorY = ObjectAnimator.ofFloat(
            window?.decorView,
            "translationY",
            window!!.decorView.translationY,
            relativeY.toFloat()
        )
        val moveAnimatorSet = AnimatorSet()
        moveAnimatorSet.setDuration(400)
        moveAnimatorSet.playTogether(rotateAnimator, translationAnimatorX, translationAnimatorY)

        // Scaling runs for 400 ms, then rotation and movement run together for another 400 ms, so
        // the exit takes about 800 ms under one accelerate-decelerate curve.
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(scaleAnimatorSet, moveAnimatorSet)
        animatorSet.setInterpolator(AccelerateDecelerateInterpolator())
        animatorSet.start()

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Calls the base dismiss directly, since calling this override again would restart
                // the animation.
                super@RechargeCouponDialog.dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Stops the timer while the exit animation is still running, so its onFinish cannot
        // dismiss the dialog a second time.
        countDownTimer?.cancel()
    }

    fun bindPopUp(rechargePopUp: RechargePopUp) {
        this.popUp = rechargePopUp
        // The store branch is used when the popup's productId matches a SKU; with no match, or
        // when tpActionHitResult is 1, the prices come straight from the popup.
        val skuModel = skuLocalCurrency.getSkuList().firstOrNull { sku -> sku.productId == rechargePopUp.productId }
        if (skuModel == null || rechargePopUp.tpActionHitResult == 1) {
            //手动绑定
            priceText?.text = "${rechargePopUp.currencyUnit}${rechargePopUp.discountPrice}"
            originalPriceText?.text = "${rechargePopUp.currencyUnit}${rechargePopUp.originalPrice}"
            // The saving is computed with BigDecimal from the string forms, e.g. 9.99 minus 4.99
            // gives 5.00 with the scale kept.
            val originalValue = "${rechargePopUp.originalPrice}".toBigDecimal()
            val discountValue = "${rechargePopUp.discountPrice}".toBigDecimal()
            val diffValue = originalValue.subtract(discountValue)
            if (descriptionText != null) {
                val cuponText = String.format(
                    context.getString(R.string.enjoy_limited_time_offer),
                    BidiFormatter.getInstance().unicodeWrap(
                        "${rechargePopUp.currencyUnit}${diffValue}",
                        TextDirectionHeuristics.LTR
                    )
                )
                descriptionText?.text = cuponText
            }
        } else {
            try {
                // The offer whose offerId equals promotionCode supplies the discounted price;
                // without one, the SKU's base price is used for both the text and the micros.
                val promotionRes = skuModel.offerList?.firstOrNull { it.offerId == rechargePopUp.promotionCode };
                val priceString = promotionRes?.offerPrice ?: skuModel.price ?: ""
                val price = promotionRes?.offerPriceAmountMicros ?: skuModel.price_amount_micros
                val discountString = skuLocalCurrency.normalizePrice(priceString,skuModel.price_currency_code)
                priceText?.text = discountString
                val oldPriceString = skuLocalCurrency.normalizePrice(skuModel.originalPrice,skuModel.price_currency_code)
                originalPriceText?.text = oldPriceString

                // Amounts go through microsToAmount before the subtraction, so the saving comes
                // from numbers rather than from formatted strings.
                val originalValue = "${skuLocalCurrency.microsToAmount(skuModel.originalPriceAmountMicros)}".toBigDecimal()
                val discountValue = "${skuLocalCurrency.microsToAmount(price)}".toBigDecimal()
                val diffValue = originalValue.subtract(discountValue)

                // The saving's decimal places follow the discount price text, then the original
                // price text, then none, e.g. a discount shown as 4.99 with a saving of 5.0 gives
                // 5.00, while two whole-number prices give 5.
                val diffPrice = if (countDecimalPlaces(skuLocalCurrency.trimToNumeric(discountString)) > 0) {
                    formatDiscount(skuLocalCurrency.trimToNumeric(discountString), diffValue.toDouble())
                } else if (countDecimalPlaces(skuLocalCurrency.trimToNumeric(oldPriceString)) > 0) {
                    formatDiscount(skuLocalCurrency.trimToNumeric(oldPriceString), diffValue.toDouble())
                } else {
                    formatDiscount("10", diffValue.toDouble())
                }
                if (descriptionText != null) {
                    val cuponText = skuLocalCurrency.extractCurrencySymbol(skuModel.price,skuModel.price_currency_code) + diffPrice
                    val descriptionContent = String.format(
                        context.getString(R.string.enjoy_limited_time_offer),
                        BidiFormatter.getInstance().unicodeWrap(
                            cuponText,
                            TextDirectionHeuristics.LTR
                        )
                    )
                    descriptionText?.text = descriptionContent
                }
            } catch (e: Exception) {
                // Any exception in the store branch is logged and leaves the price and description
                // views as they were.
                XlogUtils.logException(e)
            }
        }

        if (periodText != null) {
            // A null promotionPeriod counts as 0, so periods of 0 or 1 use the plain per-period
            // strings, and only counts above 1 use the strings that take the count as an argument.
            val time = rechargePopUp.promotionPeriod ?: 0
            var timeContent = ""
            if (time > 1) {
                val period = "$time"
                // servicePeriod codes 0, 1, 3 and 12 select the string resource; any other code
                // leaves the period text empty.
                timeContent = when (rechargePopUp.servicePeriod) {
                    0 -> context.getString(R.string.subscribe_monthly_recharge_coupon_description, period)
                    1 -> context.getString(R.string.weeks_cuponRecharge, period)
                    3 -> context.getString(R.string.quarter_cuponRechargeDescription, period)
                    12 -> context.getString(R.string.subscribe_yearly_recharge_coupon_description, period)
                    else -> ""
                }
            } else {
                timeContent = when (rechargePopUp.servicePeriod) {
                    0 -> context.getString(R.string.subscribe_monthly_cuponRecharge)
                    1 -> context.getString(R.string.subscribe_weekly_recharge_coupon_description)
                    3 -> context.getString(R.string.subscribe_quarter_recharge_coupon_description)
                    12 -> context.getString(R.string.subscribe_yearly_cuponRecharge)
                    else -> ""
                }
            }
            periodText?.text = timeContent
        }

        val params = window?.attributes
        params?.let {
            // The period text is measured against 77.5% of the window width minus 48 dp, e.g. a
            // 1080 px window leaves 837 px minus that padding, and longer text switches to the
            // alternate background.
            val allWidth = it.width.toDouble() * 0.775
            val length = allWidth - dipIntToPx(48)
            val paintText = Paint()
            paintText.textSize = (periodText?.textSize ?: 13) as Float
            val textWidth = paintText.measureText("${periodText?.text}").toDouble()
            windowWidth = it.width
            windowHeight = window?.attributes?.height ?: 0
            if (textWidth <= length) {
                backgroundLayout?.setBackgroundResource(R.drawable.bg_recharge_coupon)
            } else {
                backgroundLayout?.setBackgroundResource(R.drawable.bg_recharge_coupon_discount)
            }
        }

        // The exposure event is logged once per bind with no action label, unlike the click
        // events.
        SensorLog.getInstance().logGenericEvent(
            rechargePopUp.operationName,
            rechargePopUp.operationId.toString(),
            "进入充值页",
            "优惠券活动",
            null,
            null,
            null,
            null,
            null,
            null
        )
    }

    fun startCountDown() {
        // couponValidity is passed as the total milliseconds for CountDownTimer, which ticks every
        // second.
        val restCouponValid = popUp?.couponValidity ?: 0L
        if (restCouponValid <= 0) return
        isExpired = false
        // Cancels any previous timer so repeated show calls never leave two timers writing the
        // same views.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(restCouponValid, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // E.g. 3,725,400 ms left gives 3725 s, which is 1 h, 2 min and 5 s, shown as 01,
                // 02 and 05; hours are not capped at 24, and Locale.ENGLISH keeps the digits Latin
                // in any device locale.
                val totalSeconds = millisUntilFinished / 1000
                val hours = totalSeconds / 3600
                val minutes = (totalSeconds % 3600) / 60
                val seconds = totalSeconds % 60

                // 更新界面
                hoursText?.text = String.format(Locale.ENGLISH, "%02d", hours)
                minutesText?.text = String.format(Locale.ENGLISH, "%02d", minutes)
                secondsText?.text = String.format(Locale.ENGLISH, "%02d", seconds)
            }

            override fun onFinish() {
                // Expiry skips the exit animation and closes at once through the base dismiss;
                // isExpired stays true until the next startCountDown.
                isExpired = true
                super@RechargeCouponDialog.dismiss()
            }
        }
        countDownTimer?.start()
    }

    /**
     * Overrides the animation target that bindPopUp writes, so it must be called after bindPopUp
     * for its values to stay.
     */
    fun setWindowSize(width: Int, height: Int) {
        windowWidth = width
        windowHeight = height
    }

    /**
     * Copies the number of digits after the first point in discountString into a US-locale
     * grouping pattern, e.g. ("12.99", 1234.5) gives 1,234.50 and ("10", 1234.6) gives 1,235.
     */
    fun formatDiscount(discountString: String, value: Double): String {
        val decimals = if (discountString.contains(".")) {
            discountString.substringAfter(".").length
        } else {
            0
        }
        val pattern = if (decimals > 0) "#,##0." + "0".repeat(decimals) else "#,##0"
        return DecimalFormat(pattern, DecimalFormatSymbols(Locale.US)).format(value)
    }

    /**
     * 计算字符串小数点后有效位数
     */
    fun countDecimalPlaces(amount: String): Int {
        // Counts every character after the first point, e.g. 4.99 gives 2 and 1.234.5 gives 5; a
        // string with no point gives 0.
        return if (amount.contains(".")) {
            amount.substringAfter(".").length
        } else {
            0
        }
    }
}
