/*
 * Renders one BillingParamsInfo offer into an inflated data-binding layout. bind() fills the price
 * texts and picks a badge background by layout direction. It then branches: subType above 0 shows
 * a struck-through original price and a formatted subscription title, and otherwise shows a price
 * per unit. In the first branch, a positive couponValidity starts a CountDownTimer. Its ticks
 * write the remaining time into the badge, and its finish notifies onTimerFinishListener. Each
 * bind cancels the old timer, and destroy() or detaching from the window cancels and clears it.
 */
package com.obvenor.drama.dialog.home.member

import app.util3.TextViewUtils
import app.util3.UserSessionManager
import app.util3.ThemeHelper

import android.content.Context
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.lib.data.BillingParamsInfo
import com.obvenor.drama.R
import com.obvenor.drama.databinding.LayoutHomeMemDilalogSubBinding

import java.util.Locale

class HomeMemberSubView : ConstraintLayout {

    /**
     * Holds the running countdown so that bind and destroy can cancel it. It is replaced each time
     * setCountDownTime starts a new one.
     */
    var timer: CountDownTimer? = null
    var onTimerFinishListener: OnTimerFinishListener? = null

    interface OnTimerFinishListener {
        fun onTimerFinish()
    }

    /**
     * Returns the text from the first digit onward, or an empty string if there is no digit. For
     * example, "US$9.99" gives "9.99" and "abc" gives "".
     */
    private fun stripLeadingNonDigits(input: String): String {
        if (input.isEmpty()) return ""

        var index = -1
        for (i in input.indices) {
            if (Character.isDigit(input[i])) {
                index = i
                break
            }
        }

        return if (index != -1) {
            input.substring(index)
        } else {
            ""
        }
    }

    /**
     * Each constructor forces full width and wrap-content height, inflates the layout attached to
     * this view, and adds a strike-through flag to the original price.
     */
    constructor(context: Context) : super(context) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_home_mem_dilalog_sub, this, true)
        binding?.tvOriginPrice?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_home_mem_dilalog_sub, this, true)
        binding?.tvOriginPrice?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_home_mem_dilalog_sub, this, true)
        binding?.tvOriginPrice?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
    }

    /**
     * The null initializer runs after the super call but before each constructor body, so the
     * binding assigned in the body is kept.
     */
    private var binding: LayoutHomeMemDilalogSubBinding? = null


    /**
     * The last offer given to bind. setCountDownTime reads its price digits from this field, not
     * from its parameter.
     */
    var info: BillingParamsInfo? = null

    /**
     * Clears and hides the badge, then shows the digits and the original price. The hint text is
     * filled with a fixed time but kept INVISIBLE. The countdown runs for couponValidity
     * milliseconds, ticking every second.
     */
    private fun setCountDownTime(info: BillingParamsInfo) {
        binding?.badgeLayout?.visibility=View.GONE
        binding?.tvBadge?.text=""
        binding?.tvPriceDigits?.text=stripLeadingNonDigits(this.info?.dealWithSkuPrice() ?: "")
        binding?.tvOriginPrice?.visibility=View.VISIBLE
        binding?.tvCountdownHint?.text = context.getString(R.string.offer_ends_in) + " 44:44:44"
        binding?.tvCountdownHint?.visibility =  View.INVISIBLE
        val totalMillis = info.couponValidity

        timer = object : CountDownTimer(totalMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Worked example: 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as
                // "01:02:05". Locale.ENGLISH keeps the digits ASCII.
                val totalSeconds = millisUntilFinished / 1000
                val hours = totalSeconds / 3600
                val minutes = (totalSeconds % 3600) / 60
                val seconds = totalSeconds % 60

                // 这里更新你的 UI
                TextViewUtils.setStringIfNotEmpty(binding?.tvBadge,  context.getString(R.string.offer_ends_in) + " "  +String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds))
                // The badge stays GONE from the reset until the first tick writes its text.
                if (binding?.badgeLayout?.visibility == View.GONE){
                    binding?.badgeLayout?.visibility = View.VISIBLE
                }
            }

            // Only the listener is notified; the badge keeps the text of the last tick.
            override fun onFinish() {
                onTimerFinishListener?.onTimerFinish()
            }
        }.start()
    }

    /**
     * When no timer exists, the null-safe call makes this a no-op.
     */
    fun destroy() {
        timer?.cancel()
        timer = null
    }

    fun bind(info: BillingParamsInfo?) {
        // A null offer leaves the previous content and any running timer untouched.
        if (info == null) return
        this.info=info
        TextViewUtils.setStringIfNotEmpty(binding?.tvSubDes, info.subDes)
        binding?.tvSkuPrice?.text =
            UserSessionManager.normalizeCurrencyCode(info.dealWithSkuPrice())

        // Cancels the old countdown before a new one may start, so rebinding does not leave two
        // timers updating the badge.
        timer?.cancel()
        val bgRes =
            if (ThemeHelper.shared.isRtlLayout()) R.drawable.bg_mem_sub_i_ar else R.drawable.bg_mem_sub_i_en
        binding?.badgeLayout?.setBackgroundResource(bgRes)


        if (info.subType > 0) {

            val subFailVo = info!!.subFailVo
            val productId = subFailVo?.productId
            // The original price comes from subFailVo only when its productId is non-empty. The
            // flag passed is whether tpActionInfo is set.
            if (subFailVo != null && productId != null && productId.isNotEmpty()) {
                binding?.tvOriginPrice?.text = subFailVo!!.dealWithSkuPrice(info.tpActionInfo != null)

            } else {
                binding?.tvOriginPrice?.text = info!!.dealWithSkuOriginPrice()
            }

            // A null promotionPeriod counts as 0. A value above 1, for example 3, selects the
            // multi-period formats with the count as the first argument. Periods that are not
            // weekly, monthly or quarterly use the yearly strings.
            binding?.tvSubTitle?.text = if ((info!!.promotionPeriod ?: 0) > 1) {
                val textFormat = if (info.isWeekly()) {
                    resources.getString(R.string.subscription_title_n_weeks)
                } else if (info.isMonth()) {
                    resources.getString(R.string.subscription_title_n_months)
                } else if (info.isQuarter()) {
                    resources.getString(R.string.subscription_title_n_quarters)
                } else {
                    resources.getString(R.string.subscription_title_n_years)
                }
                String.format(
                    Locale.ENGLISH,
                    textFormat,
                    info.promotionPeriod,
                    BidiFormatter.getInstance().unicodeWrap(info.dealWithSkuPrice(), TextDirectionHeuristics.LTR),
                    BidiFormatter.getInstance().unicodeWrap(info.dealWithSkuOriginPrice(), TextDirectionHeuristics.LTR)
                )

            } else {
                val textFormat = if (info.isWeekly()) {
                    resources.getString(R.string.subscription_title_single_week)
                } else if (info.isMonth()) {
                    resources.getString(R.string.subscription_title_single_month)
                } else if (info.isQuarter()) {
                    resources.getString(R.string.subscription_title_single_quarter)
                } else {
                    resources.getString(R.string.subscription_title_single_year)
                }
                // Unlike the multi-period branch, this format uses the default locale.
                String.format(textFormat, BidiFormatter.getInstance().unicodeWrap(info.dealWithSkuPrice(), TextDirectionHeuristics.LTR),
                    BidiFormatter.getInstance().unicodeWrap(info.dealWithSkuOriginPrice(), TextDirectionHeuristics.LTR))
            }

            binding?.tvSubTitle?.visibility =  View.VISIBLE
            binding?.tvSubUnit?.visibility = View.GONE

            if (info.couponValidity > 0){
                setCountDownTime(info)
            } else {
                // Without a countdown, the badge shows jiaobiao when it is present and is hidden
                // otherwise.
                if (!TextUtils.isEmpty(info.jiaobiao)) {
                    TextViewUtils.setStringIfNotEmpty(binding?.tvBadge, info.jiaobiao)
                    binding?.badgeLayout?.visibility = View.VISIBLE
                } else {
                    binding?.badgeLayout?.visibility = View.GONE
                }
                binding?.tvPriceDigits?.text=stripLeadingNonDigits(info.dealWithSkuPrice())
                binding?.tvOriginPrice?.visibility = View.VISIBLE
            }


        } else {
            // A subType of 0 or below shows a price per unit with no title. For example, a subUnit
            // of "week" shows "/week".
            binding?.tvPriceDigits?.text=stripLeadingNonDigits(info.dealWithSkuPrice())
            binding?.tvOriginPrice?.visibility = View.GONE
            binding?.tvSubTitle?.visibility = View.GONE
            binding?.tvSubUnit?.visibility = View.VISIBLE
            TextViewUtils.setStringIfNotEmpty(binding?.tvSubUnit, "/" + info.subUnit)

            if (!TextUtils.isEmpty(info.jiaobiao)) {
                TextViewUtils.setStringIfNotEmpty(binding?.tvBadge, info.jiaobiao)
                binding?.badgeLayout?.visibility = View.VISIBLE
            } else {
                binding?.badgeLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Stops the countdown so it does not keep running after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroy()
    }

}
