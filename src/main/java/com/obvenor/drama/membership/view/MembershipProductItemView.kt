/*
 * Shows one membership product as a fixed-size card with currency, price and per-unit text, a
 * struck-through original price, a corner tag and a selected or unselected background. The
 * secondary constructor stores the width, listener, shared timer list and remaining-time map, then
 * inflates the layout; bind then fills the card. bindPriceText sizes the three price texts and
 * rebinds at another size level while their measured width exceeds 140dp. For subscription items
 * with a coupon validity, a one-second countdown writes the time left into the shared map, so a
 * view bound again to the same id resumes instead of restarting.
 */
package com.obvenor.drama.membership.view

import base.Destroyable
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.util3.UserSessionManager
import app.util3.dipIntToPx
import app.util3.TextViewUtils
import com.lib.data.BillingParamsInfo
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewMembershipProductItemBinding
import com.obvenor.drama.membership.MembershipActivityV2
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.view.membership.MembershipProductComponent
import com.yy.mobile.rollingtextview.strategy.Direction
import java.util.Locale
import rolling.CharStrategyFactory

class MembershipProductItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), Destroyable {

    private var billingInfo: BillingParamsInfo? = null
    private var binding: ViewMembershipProductItemBinding? = null
    private var position = 0
    private var countDownTimer: CountDownTimer? = null
    /**
     * Default width used only if the secondary constructor is not called; in that case initView
     * never runs, binding stays null and every binding?. call in this class does nothing.
     */
    private var itemWidth = dipIntToPx(150)
    private var timerList = mutableListOf<Destroyable>()
    /**
     * Keyed by billing id and shared with the host, so remaining coupon time outlives this view
     * and is picked up by getOrPut on the next bind of that id.
     */
    private var leftTimeMap = mutableMapOf<String, Long>()
    /**
     * Starting size level for bindPriceText (2, 1, 0); it is decremented on each overflow and is
     * not reset in this class.
     */
    private var retryCount = 2

    private var listener: MembershipProductComponent.ProductListener? = null

    constructor(
        context: Context,
        listener: MembershipProductComponent.ProductListener?,
        itemWidth: Int,
        timerList: MutableList<Destroyable>,
        leftTimeMap: MutableMap<String, Long>
    ) : this(context) {
        this.itemWidth = itemWidth
        this.listener = listener
        this.timerList = timerList
        this.leftTimeMap = leftTimeMap
        initView()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        // Attaches to this view, so the inflated layout becomes this ConstraintLayout's child.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_membership_product_item, this, true)
        layoutParams = LayoutParams(itemWidth, dipIntToPx(79)).apply {
            topMargin = dipIntToPx(12)
        }
        // The 69dp background is pinned 10dp below the card's top, filling the 79dp card height
        // (10 + 69).
        binding?.bgView?.layoutParams = LayoutParams(itemWidth, dipIntToPx(69)).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = dipIntToPx(10)
        }

        // ORs the flag in so existing paint flags such as anti-aliasing are kept.
        binding?.tvOriginPrice?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
    }

    private fun stripLeadingNonDigits(input: String): String {
        if (input.isEmpty()) return ""

        // Keeps everything from the first digit on, e.g. "US$9.99" gives "9.99"; input with no
        // digit, e.g. "Free", gives "".
        val digitIndex = input.indexOfFirst { it.isDigit() }

        return if (digitIndex != -1) {
            input.substring(digitIndex)
        } else {
            ""
        }
    }

    private fun setCountDownTime(billingInfo: BillingParamsInfo) {
        binding?.tvCornerTag?.visibility = GONE
        binding?.tvCornerTag?.text = ""
        // The price branches run only when the host is MembershipActivityV2; with any other
        // context only the countdown below is set up.
        if (context is MembershipActivityV2) {
            val activity = context as MembershipActivityV2
            // Coupon style, selected: the big price shows the original price digits and the
            // struck-through price is hidden, since it would repeat the same value.
            if (activity.judgeListItemIsCouponStyle(billingInfo)) {
                if (billingInfo.isSelect) {
                    binding?.tvOriginPrice?.visibility = GONE
                    binding?.tvPrice?.setText(
                        stripLeadingNonDigits(billingInfo.dealWithSkuOriginPrice()),
                        false
                    )
                    // Posted so the on-screen position and size are read after layout, when
                    // tvPrice has a non-zero width and height.
                    binding?.tvPrice?.post {
                        updateSubCouponLocation(activity)
                    }
                } else {
                    binding?.tvOriginPrice?.visibility = VISIBLE
                }
            } else {
                if (billingInfo.isFirst == 1) {
                    // First-time offers prefer the subFailVo price when it has a product id, and
                    // otherwise fall back to the original price.
                    val currencyCode = billingInfo.subFailVo?.let {
                        if (!it.productId.isNullOrEmpty()) {
                            it.dealWithSkuPrice(billingInfo.tpActionInfo != null)
                        } else {
                            billingInfo.dealWithSkuOriginPrice()
                        }
                    } ?: run {
                        billingInfo.dealWithSkuOriginPrice()
                    }
                    binding?.tvPrice?.setText(
                        stripLeadingNonDigits(currencyCode), false
                    )
                    // With animation the original price stays hidden until AnimationEndListener
                    // shows it, after the digits roll from this starting value to
                    // dealWithSkuPrice.
                    if (billingInfo.showAnimation) {
                        binding?.tvOriginPrice?.visibility = GONE
                        scheduleRollingAnimation()
                    } else {
                        binding?.tvOriginPrice?.visibility = VISIBLE
                    }
                } else {
                    binding?.tvPrice?.setText(
                        stripLeadingNonDigits(billingInfo.dealWithSkuPrice()), false
                    )
                    binding?.tvOriginPrice?.visibility = VISIBLE
                }
            }
        }

        val timeInMillis =
            leftTimeMap.getOrPut(billingInfo.id) { billingInfo.couponValidity }
        countDownTimer = object : CountDownTimer(timeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                leftTimeMap[billingInfo.id] = millisUntilFinished
                // Worked example: 3,725,000 ms gives total 3725 s, h = 1, m = 2, s = 5, shown as
                // "01:02:05".
                val total = millisUntilFinished / 1000
                val h = total / 3600
                val m = (total % 3600) / 60
                val s = total % 60
                val res = String.format(
                    Locale.ENGLISH, "%02d:%02d:%02d", h, m, s
                )
                TextViewUtils.setStringIfNotEmpty(binding?.tvCornerTag, res)
                // The tag stays hidden from the start of setCountDownTime until the first tick, so
                // it never shows empty text.
                if (binding?.tvCornerTag?.visibility == GONE) {
                    binding?.tvCornerTag?.visibility = VISIBLE
                }
            }

            override fun onFinish() {
                // Dropping the entry makes a later bind of the same id start again from
                // couponValidity.
                leftTimeMap.remove(billingInfo.id)
                listener?.onProductCountDownFinished()
            }
        }
        // Registers this view as a Destroyable in the shared list; bind removes it and cancels the
        // old timer first, so rebinding leaves one entry.
        timerList.add(this)

        countDownTimer?.start()
    }

    private fun updateSubCouponLocation(activity: MembershipActivityV2) {
        val location = IntArray(2)
        binding?.tvPrice?.getLocationOnScreen(location)
        binding?.tvPrice?.let { location[0] += it.width / 2 }
        // Reports the centre of tvPrice in screen pixels, with y lifted by a fixed 60 px, to the
        // activity.
        binding?.tvPrice?.let { location[1] += it.height / 2 - 60 }
        activity.bindSubCouponLocation(location)
    }

    fun scheduleRollingAnimation() {
        // Runs 500 ms later, so the view may already be detached; startRollingAnimation checks for
        // that.
        TaskManager.delayTask(500L) {
            startRollingAnimation()
        }
    }


    private fun startRollingAnimation() {
        // Skips the animation if the delayed task fires after the view has left the window.
        if (!isAttachedToWindow) return
        binding?.tvPrice?.setCharStrategy(CharStrategyFactory.create(Direction.SCROLL_DOWN))
        binding?.tvPrice?.setAnimationDuration(1000)
        binding?.tvPrice?.addCharOrder("abcdefghijklmnopqrstuvwxyz")
        binding?.tvPrice?.addCharOrder("ABCDEFGHIJKLMNOPQRSTUVWXYZ")
        binding?.tvPrice?.addCharOrder("0123456789")
        binding?.tvPrice?.addCharOrder("0123456789ABCDEF")
        binding?.tvPrice?.addCharOrder("01")
        binding?.tvPrice?.setAnimationInterpolator(AccelerateDecelerateInterpolator())
        binding?.tvPrice?.addAnimatorListener(AnimationEndListener())

        // Setting the text after the strategy, orders and listener are configured is what starts
        // the roll toward the current sku price.
        binding?.tvPrice?.setText(stripLeadingNonDigits(billingInfo?.dealWithSkuPrice() ?: ""))
    }


    /**
     * A null billingInfo is stored and the card is left as previously drawn.
     */
    fun bind(position: Int, billingInfo: BillingParamsInfo?, era: Int) {
        this.billingInfo = billingInfo
        this.position = position
        if (billingInfo == null) {
            return
        }
        binding?.tvSubDes?.text = billingInfo.subDes

        // Starts the price sizing at the current retryCount level rather than from era.
        bindPriceText(billingInfo, retryCount)

        // Stops any countdown from a previous bind before this item decides whether to start a new
        // one.
        countDownTimer?.cancel()
        timerList.remove(this)
        // Subscription items (subType > 0) show a struck-through original price and either a
        // countdown or the jiaobiao tag; other items hide the original price and only show
        // jiaobiao.
        if (billingInfo.subType > 0) {
            billingInfo.subFailVo?.let {
                if (!it.productId.isNullOrEmpty()) {
                    binding?.tvOriginPrice?.text = it.dealWithSkuPrice(billingInfo.tpActionInfo != null)
                } else {
                    binding?.tvOriginPrice?.text = billingInfo.dealWithSkuOriginPrice()
                }
            } ?: run {
                binding?.tvOriginPrice?.text = billingInfo.dealWithSkuOriginPrice()
            }
            if (billingInfo.couponValidity > 0) {
                // setCountDownTime may overwrite tvOriginPrice visibility and the price text set
                // above.
                setCountDownTime(billingInfo)
            } else {
                if (!TextUtils.isEmpty(billingInfo.jiaobiao)) {
                    TextViewUtils.setStringIfNotEmpty(binding?.tvCornerTag, billingInfo.jiaobiao)
                    binding?.tvCornerTag?.visibility = VISIBLE
                } else {
                    binding?.tvCornerTag?.visibility = GONE
                }
                binding?.tvOriginPrice?.visibility = VISIBLE
            }
        } else {
            binding?.tvOriginPrice?.visibility = GONE
            if (!TextUtils.isEmpty(billingInfo.jiaobiao)) {
                TextViewUtils.setStringIfNotEmpty(binding?.tvCornerTag, billingInfo.jiaobiao)
                binding?.tvCornerTag?.visibility = VISIBLE
            } else {
                binding?.tvCornerTag?.visibility = GONE
            }
        }
        updateSelectionBackground(billingInfo)
    }

    fun updateSelectionBackground(billingInfo: BillingParamsInfo?) {
        if (billingInfo?.isSelect == true) {
            binding?.bgView?.background = resources.getDrawable(R.drawable.shape_membership_product_item_select_bg)
        } else {
            binding?.bgView?.background = resources.getDrawable(R.drawable.shape_membership_product_item_bg)
        }
    }

    /**
     * 计算文字是否超出可用空间
     */
    fun isTextOverflowing(context: Context, pQuantity: Int, priceTextSize: Int): Boolean {
        // Sums the measured widths of the currency, price and sub-unit texts at the given dp sizes
        // and compares them with 140dp in pixels; the sub unit is measured with the currency
        // paint.
        val displayMetrics = context.resources.displayMetrics
        val availableWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 140f, displayMetrics
        )

        val pQuantityText = "${binding?.tvCurrency?.text}"
        val priceText = "${binding?.tvPrice?.text}"
        val subUnitText = "${binding?.tvSubUnit?.text}"

        val pQuantityPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, pQuantity.toFloat(), context.resources.displayMetrics
            )
        }
        val priceTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                priceTextSize.toFloat(),
                context.resources.displayMetrics
            )
        }
        val pQuantityWidth = pQuantityPaint.measureText(pQuantityText)
        val priceWidth = priceTextPaint.measureText(priceText)
        val subUnitWidth = pQuantityPaint.measureText(subUnitText)

        // 估算总文本宽度（简单相加）
        val totalTextWidth = pQuantityWidth + priceWidth + subUnitWidth
        return totalTextWidth > availableWidth
    }


    fun bindPriceText(billingInfo: BillingParamsInfo?, era: Int) {
        // A negative level ends the overflow retries.
        if (era < 0) {
            return
        }
        var pQuantity = 13
        // Levels map to sizes: 2 (or any other value) gives price 13 and currency 13; 1 gives
        // price 23 and currency 10; 0 gives price 17 and currency 10.
        var priceTextSize = when (era) {
            0 -> 17
            1 -> 23
            else -> 13
        }

        if (era == 0 || era == 1) {
            pQuantity = 10
        }

        val spanBuilder = SpannableStringBuilder()
        var originalPriceFont = billingInfo?.dealWithSkuPrice() ?: ""
        originalPriceFont =
            UserSessionManager.normalizeCurrencyCode(originalPriceFont)
        spanBuilder.append(originalPriceFont)
        val spanFont = AbsoluteSizeSpan(pQuantity, true)
        spanBuilder.setSpan(
            spanFont, 0, originalPriceFont.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding?.tvCurrency?.text = spanBuilder.toString()

        // The builder is cleared and reused for each of the three texts.
        spanBuilder.delete(0, spanBuilder.length)
        val text = billingInfo?.dealWithSkuPrice() ?: ""
        val stripped = stripLeadingNonDigits(text)
        spanBuilder.append(stripped)
        binding?.tvPrice?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, priceTextSize.toFloat())
        binding?.tvPrice?.setText(spanBuilder.toString(), false)

        spanBuilder.delete(0, spanBuilder.length)
        val subUnit = this.billingInfo?.subUnit
        // The per-unit suffix is shown only for non-subscription items (subType == 0) with a
        // non-blank subUnit, e.g. "month" becomes "/month".
        if (subUnit != null && !subUnit.isBlank() && billingInfo != null && billingInfo.subType == 0) {
            subUnit.let {
                val subUnitFont = "/$it"
                spanBuilder.append(subUnitFont)
                spanBuilder.setSpan(
                    AbsoluteSizeSpan(pQuantity, true),
                    0,
                    subUnitFont.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spanBuilder.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.trans_white_color_100)),
                    0,
                    subUnitFont.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding?.tvSubUnit?.text = spanBuilder

            }
        } else {
            binding?.tvSubUnit?.visibility = View.GONE
        }
        // Measures the texts as they were just set, so the check reflects this level's sizes.
        val isOverflowing =
            isTextOverflowing(context, pQuantity, priceTextSize)

        if (isOverflowing) {
            // Tries the next lower level; after levels 2, 1 and 0 the call with -1 returns at
            // once, so there are at most four passes.
            retryCount--
            bindPriceText(billingInfo, retryCount)
        }
    }

    override fun destroy() {
        // Nulling the timer and removing the id's entry means the next bind starts a fresh
        // countdown from couponValidity.
        countDownTimer?.cancel()
        countDownTimer = null
        leftTimeMap.remove(billingInfo?.id)
    }

    private inner class AnimationEndListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Sets the final digits again without the roll and shows the original price that the
            // animation branch had hidden.
            binding?.tvPrice?.setText(
                stripLeadingNonDigits(billingInfo?.dealWithSkuPrice() ?: ""), false
            )
            binding?.tvOriginPrice?.visibility = VISIBLE
        }
    }
}
