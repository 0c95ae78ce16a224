/*
 * Shows a centered subscription-offer dialog that the user cannot cancel by back press or outside
 * touch. It fills its views from an OperationActivity's rechargeRetentionPopUpVo and that object's
 * webPaymentVo billing info. initWindow stores dialogWidth as 77% of the display, and
 * bindOperation later uses that width to shrink the price text, so the window must be set up
 * before binding. bindOperation sets the title, the current price, the struck-through original
 * price, the period and the tips, then starts a one-second countdown whose finish closes the
 * dialog. Callers supply subscribe and close callbacks, and dismiss always stops the countdown.
 */
package app.dialog

import billing.SkuLocalCurrency
import app.util3.TextViewUtils
import app.util3.UserSessionManager
import app.util3.dipIntToPx
import android.content.Context
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.util.TypedValue
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.lib.data.BillingParamsInfo
import com.lib.data.OperationActivity
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.databinding.DialogRechargeSubActivitiesBinding
import com.obvenor.drama.utils.setThrottledClickListener
import app.base.BaseDialog
import java.math.BigDecimal
import java.util.Locale

class RechargeSubDialog(
    context: Context,
    private val skuLocalCurrency: SkuLocalCurrency
) : BaseDialog(context) {
    /**
     * The subscribe callback is only invoked from the subscribe button, and the dialog stays open
     * afterwards. The close callback also fires when the countdown finishes while the dialog is
     * showing.
     */
    private var subscribeListener: (() -> Unit)? = null
    private var closeListener: (() -> Unit)? = null
    @JvmField var operation: OperationActivity? = null
    private lateinit var binding: DialogRechargeSubActivitiesBinding
    /**
     * Stays 0 until initWindow runs. If it is still 0 when bindOperation runs, the available width
     * goes negative and fitTextSize leaves the price size unchanged.
     */
    private var dialogWidth = 0
    /**
     * Holds at most one running timer. startCountdown cancels the old timer before it creates a
     * new one, and dismiss clears it.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_recharge_sub_activities,
            null,
            false
        )
        setContentView(binding.root)
        // Data binding is only given a lifecycle owner when the context is one, such as an
        // activity implementing LifecycleOwner.
        if (context is LifecycleOwner) {
            binding.lifecycleOwner = context
        }
    }

    companion object {}

    override fun initViews() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.tvTips.text = context.getString(R.string.subscription_recommendation_info)
        // 同步高度
        binding.contentLayout.post {
            // The work is posted so that it runs after layout, when contentLayout has a measured
            // height for the background to copy.
            val heightA = binding.contentLayout.height
            binding.contentBackground.layoutParams.height = heightA
            XlogUtils.log("height===" + heightA)
        }
        //加入删除线
        binding.tvOriginPrice.paintFlags = binding.tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun bindViews() {
    }

    override fun bindClicks() {
        binding.tvSubNow.setThrottledClickListener {
            subscribeListener?.invoke()
        }
        binding.ivClose.setThrottledClickListener {
            closeListener?.invoke()
            dismiss()
        }
    }

    override fun initWindow() {
        window?.setGravity(Gravity.CENTER)
        val display: Display? = window
            ?.windowManager
            ?.defaultDisplay
        val w: android.view.WindowManager.LayoutParams? = window?.attributes
        if (w != null && display != null) {
            // The width is kept in a field because bindOperation needs it to compute the space
            // left for the price.
            dialogWidth = (display.width * 0.77).toInt()
            w.width = dialogWidth
        }
        window?.attributes = w
    }

    fun bindOperation(operation: OperationActivity?) {
        // A null operation leaves every view with its layout or initViews text and starts no
        // countdown.
        if (operation == null) return
        this.operation = operation
        val web = operation.rechargeRetentionPopUpVo
        // 按钮文本
        binding.tvSubNow.text = web?.subscribeButtonText
        // 底部文案
        binding.tvBottomCopy.text = web?.subBottomCopy
        // 绑定 Web 支付价格
        web?.webPaymentVo?.let { w ->
            // 描述
            TextViewUtils.setStringIfNotEmpty(binding.tvSubDes, w.subDes)
            // A missing popUpTitle falls back to the string resource, and showSkuPrice fills the
            // discount into that string as a format template.
            val title = web.popUpTitle ?: context.getString(R.string.subscription_recommendation)
            showSkuPrice(w, title)
            // 解析货币与数字
            val currentPrice = extractPriceDigits(w.dealWithSkuPrice())
            val currencyCode =
                UserSessionManager.normalizeCurrencyCode(w.dealWithSkuPrice())
            var originPrice = w.dealWithSkuOriginPrice()
            // When subFailVo has a non-empty productId, its price replaces the struck-through
            // original price. The flag passed tells it whether tpActionInfo is present.
            w.subFailVo?.let {
                if (null != it.productId && it.productId.isNotEmpty()) {
                    originPrice = it.dealWithSkuPrice(w.tpActionInfo != null)
                }
            }
            binding.tvCurrency.text = currencyCode
            binding.tvPrice.text = currentPrice
            binding.tvOriginPrice.text = originPrice
            // The elvis binds tighter than the comparison, so a null promotionPeriod counts as 0.
            // Only periods of 2 or more choose the long templates.
            val isLongPeriod = w.promotionPeriod ?: 0 > 1
            val date = buildPeriodText(w, isLongPeriod, w.dealWithSkuPrice() ?: "", w.dealWithSkuOriginPrice()?:"")
            binding.tvPeriod.text = date
            val currencyWidth = binding.tvCurrency.paint.measureText(currencyCode)
            val originPriceWidth = binding.tvOriginPrice.paint.measureText(originPrice)
            val horizontalPadding = dipIntToPx(16) * 2
            val internalMargin = dipIntToPx(21) * 2
            // The price gets whatever is left of the dialog width after 2×16 dp and 2×21 dp of
            // spacing and the measured widths of the currency code and original price. With a 831
            // px dialog, a density of 3, a 60 px code and a 150 px original price, that leaves 831
            // − 96 − 126 − 60 − 150 = 399 px.
            val availableWidth = dialogWidth - horizontalPadding - internalMargin - currencyWidth - originPriceWidth
            val maxWidth = availableWidth.toInt()
            binding.tvPrice.fitTextSize(maxWidth, currentPrice)
            // Restarting replaces any earlier timer, so binding twice never leaves two countdowns
            // updating tvCountdown.
            startCountdown(w)
            // 设置提示文本
            binding.tvTips.post {
                // This runs after the current layout pass and replaces the tips text set in
                // initViews with the recommendation line plus web.tips on a new line.
                binding.tvTips.text = context.getString(R.string.subscription_recommendation_info) + "\n" + web?.tips
                binding.tvTips.setPadding(0, 0, 0, dipIntToPx(16))
            }
        }
    }

    /**
     * Builds the period price text from the period string template.
     */
    private fun buildPeriodText(
        info: com.lib.data.BillingParamsInfo,
        isLongPeriod: Boolean,
        currentPrice: String,
        originPrice: String
    ): String {
        val resId = getPeriodStringRes(info, isLongPeriod)
        val template = context.getString(resId)
        val bidi = BidiFormatter.getInstance()
        // Only the long variant passes promotionPeriod as the first argument, and only it formats
        // with Locale.ENGLISH. The short variant uses the default locale and takes just the two
        // prices. Each price is wrapped as left-to-right so it keeps its order inside
        // right-to-left text.
        return if (isLongPeriod) {
            String.format(
                Locale.ENGLISH,
                template,
                info.promotionPeriod,
                bidi.unicodeWrap("$currentPrice", TextDirectionHeuristics.LTR),
                bidi.unicodeWrap("$originPrice", TextDirectionHeuristics.LTR)
            )
        } else {
            String.format(
                template,
                bidi.unicodeWrap("$currentPrice", TextDirectionHeuristics.LTR),
                bidi.unicodeWrap("$originPrice", TextDirectionHeuristics.LTR)
            )
        }
    }

    /** Returns the appropriate string resource ID for the given period type & long/short variant. */
    private fun getPeriodStringRes(
        info: com.lib.data.BillingParamsInfo,
        isLongPeriod: Boolean
    ): Int = when {
        // The checks run in order, so an info matching several period types takes the first match.
        // Anything that is not weekly, monthly or quarterly falls through to the year strings.
        info.isWeekly() ->
            if (isLongPeriod) R.string.sub_pop_period_left_price_weekly_long
            else R.string.sub_pop_period_left_price_weekly

        info.isMonth() ->
            if (isLongPeriod) R.string.sub_pop_period_left_price_month_long
            else R.string.sub_pop_period_left_price_month

        info.isQuarter() ->
            if (isLongPeriod) R.string.sub_pop_period_left_price_quarter_long
            else R.string.sub_pop_period_left_price_quarter

        else -> // 年周期或其他类型
            if (isLongPeriod) R.string.sub_pop_period_left_price_year_long
            else R.string.sub_pop_period_left_price_year
    }

    fun extractPriceDigits(str: String): String {
        if (str.isEmpty()) return ""
        // Everything from the first digit to the end is kept, including any trailing non-digits.
        // An input with no digits gives "".
        val index = str.indexOfFirst { it.isDigit() }
        return if (index == -1) {
            ""
        } else {
            str.substring(index)
        }
    }

    /** Shrinks the text size until the text fits into the given width minus the horizontal padding. */
    private fun TextView.fitTextSize(
        maxWidth: Int,
        text: String
    ) {
        // Padding is subtracted because the text only gets the view's content area. A maxWidth
        // that leaves no room skips resizing entirely.
        val availableWidth = maxWidth - paddingLeft - paddingRight
        if (availableWidth <= 0) return
        val paint = TextPaint(this.paint)
        var ts = paint.textSize

        // The loop works on a copy of the paint, so the view's own paint is untouched until the
        // final size is applied. It shrinks by 1 px per step: text 410 px wide at 40 px fits a 399
        // px limit once a smaller size measures narrower.
        while (paint.measureText(text) > availableWidth) {
            ts -= 1f
            paint.textSize = ts
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, ts)
    }

    private fun startCountdown(info: BillingParamsInfo) {
        val validity = info.couponValidity
        countDownTimer?.cancel()

        countDownTimer = object : CountDownTimer(validity, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 3,725,000 ms left gives 3725 s, which is 1 hour, 2 minutes and 5
                // seconds and displays as "01:02:05".
                val total = millisUntilFinished / 1000
                val hours = total / 3600
                val minutes = (total % 3600) / 60
                val seconds = total % 60
                binding.tvCountdown.text =
                    context.getString(R.string.just_countdown) + " " +
                            String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
            }

            override fun onFinish() {
                countDownTimer?.cancel()
                countDownTimer = null
                // The dialog only closes when still showing, so a timer that ends after a manual
                // dismiss does not fire the close callback again.
                if (isShowing) {
                    closeListener?.invoke()
                    dismiss()
                }
            }
        }.start()
    }

    private fun showSkuPrice(
        w: BillingParamsInfo,
        title: String
    ) {
        try {
            // The discount is realPrice minus promotionPrice, written with a literal "$" prefix.
            // Using BigDecimal keeps the subtraction exact in decimal.
            if (w.isSkuLocalCurrencyNotOpen()) {
                val skuDisplay =
                    BigDecimal("${w.realPrice}").subtract(BigDecimal("${w.promotionPrice}"))
                binding.tvTitle.text =
                    title.format(
                        BidiFormatter.getInstance()
                            .unicodeWrap("$$skuDisplay", TextDirectionHeuristics.LTR)
                    )
            } else {
                val skuOriginPrice =
                    BigDecimal("${skuLocalCurrency.microsToAmount(w.skuOriginPriceAmountMicros)}")
                val skuPrice =
                    BigDecimal("${skuLocalCurrency.microsToAmount(w.skuPriceAmountMicros)}")
                val skuPriceString = w.dealWithSkuPrice()
                val skuOriginPriceString = w.dealWithSkuOriginPrice()
                // The discount is computed from the micro amounts converted to currency amounts,
                // original price minus current price.
                val skuDisplay = skuOriginPrice.subtract(skuPrice)
                // The decimal pattern for the discount comes from the current price string if it
                // has decimals, otherwise from the original price string if it has decimals.
                val currencySku =
                    if (
                        skuLocalCurrency.countDecimalPlaces(skuLocalCurrency.trimToNumeric(skuPriceString)) > 0
                    ) {
                        skuLocalCurrency.formatPrice(
                            skuLocalCurrency.trimToNumeric(skuPriceString),
                            skuDisplay.toDouble()
                        )
                    } else if (
                        skuLocalCurrency.countDecimalPlaces(skuLocalCurrency.trimToNumeric(skuOriginPriceString)) > 0
                    ) {
                        skuLocalCurrency.formatPrice(
                            skuLocalCurrency.trimToNumeric(skuOriginPriceString),
                            skuDisplay.toDouble()
                        )
                    } else {
                        skuLocalCurrency.formatPrice("10", skuDisplay.toDouble())
                    }
                binding.tvTitle.text =
                    title
                        .format(
                            BidiFormatter.getInstance()
                                .unicodeWrap(
                                    "${
                                        skuLocalCurrency.extractCurrencySymbol(
                                            w.skuPrice,
                                            w.skuPriceCurrencyCode
                                        )
                                    }${currencySku}",
                                    TextDirectionHeuristics.LTR
                                )
                        )
            }
        } catch (e: Exception) {
            // Any failure, such as BigDecimal rejecting a non-numeric string, is only logged, and
            // tvTitle keeps whatever text it already had.
            XlogUtils.logException(e)
        }
    }

    fun setCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    fun setSubscribeListener(mListener: () -> Unit) {
        this.subscribeListener = mListener
    }

    override fun show() {
        super.show()
    }

    override fun dismiss() {
        // The timer is stopped before the dialog goes away so that no tick or finish touches the
        // bindings afterwards.
        countDownTimer?.cancel()
        countDownTimer = null
        super.dismiss()
    }

    fun getOperation(): OperationActivity? = operation
}
