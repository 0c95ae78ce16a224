/*
 * Renders one subscription row of a recharge list and, for time-limited offers, runs a coupon
 * countdown and a rolling-price animation. bindData chooses the layout: subType above zero shows a
 * struck-through origin price, a period price line and the rights tags, while other items show the
 * plain price with a unit suffix. When couponValidity is positive, setCountDownTime picks the
 * price to show from the host screen and the item flags, then starts a CouponCountDownTimer. It
 * may also call pop, which after a delay reaches setupVelveRio; that rolls the price to the deal
 * price, and RollingCallback then shows the origin price and the animation. The timer, the last
 * bound item and the one-time rolling setup are kept on the view, and destroy, run on detach,
 * stops the timer and animation.
 */
package com.obvenor.drama.view.recharge

import app.dimen.DimenUtils as DisplayUtils
import app.util3.TextViewUtils
import app.util3.UserSessionManager
import app.util3.dipIntToPx
import android.content.Context
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Outline
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.lib.data.BillingParamsInfo
import com.obvenor.drama.R
import com.obvenor.drama.activity.GiftCenterActivity
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.activity.RechargeActivity
import com.obvenor.drama.databinding.RechargeItemSubMixedBinding
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.view.BaseRechargeItemView
import com.obvenor.drama.view.rollingtextview.strategy.Direction
import rolling.CharStrategyFactory
import java.util.Locale

class RechargeMixedSubItemView : BaseRechargeItemView {

    /**
     * Last item passed to bindData; the rolling callback and the countdown's onFinish read it
     * later, so it must be set before either runs.
     */
    var info: BillingParamsInfo? = null
    private var binding: RechargeItemSubMixedBinding? = null
    /**
     * Countdown started by setCountDownTime; it is cancelled on rebind and in destroy.
     */
    var timer: CountDownTimer? = null
    /**
     * Set once setupVelveRio has registered the character orders, interpolator and end listener on
     * the price view.
     */
    private var rollingConfigured = false

    /**
     * Fills the parent's width and inflates the layout into this view. It also strikes through the
     * origin price and clips the animation view to the outline from AnimationOutlineProvider.
     */
    constructor(context: Context) : super(context) {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        binding = DataBindingUtil.inflate<RechargeItemSubMixedBinding>(
            LayoutInflater.from(context), R.layout.recharge_item_sub_mixed, this, true
        )
        binding?.tvOriginPrice?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        binding?.lottieView?.outlineProvider = AnimationOutlineProvider()
        binding?.lottieView?.clipToOutline = true
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        binding = DataBindingUtil.inflate<RechargeItemSubMixedBinding>(
            LayoutInflater.from(context), R.layout.recharge_item_sub_mixed, this, true
        )
        binding?.tvOriginPrice?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        binding?.lottieView?.outlineProvider = AnimationOutlineProvider()
        binding?.lottieView?.clipToOutline = true
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        binding = DataBindingUtil.inflate<RechargeItemSubMixedBinding>(
            LayoutInflater.from(context), R.layout.recharge_item_sub_mixed, this, true
        )
        binding?.tvOriginPrice?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        binding?.lottieView?.outlineProvider = AnimationOutlineProvider()
        binding?.lottieView?.clipToOutline = true
    }

    // Returns the part of the text starting at its first digit, or "" if it has none.
    fun trimToDigits(text: String): String {
        if (text.isEmpty()) return ""
        var start = -1
        // Example: "US$4.99" finds its first digit at index 3 and gives "4.99"; characters after
        // the first digit are kept, so "4,99 €" stays "4,99 €".
        for (i in text.indices) { if (text[i].isDigit()) { start = i; break } }
        return if (start == -1) "" else text.substring(start)
    }

    fun destroy() {
        // Cancelling stops onFinish from asking the host screen to reload after the row has gone.
        timer?.cancel()
        timer = null
        binding?.lottieView?.cancelAnimation()
    }

    override fun bindData(index: Int, item: BillingParamsInfo?) {
        if (item == null) {
            return
        }
        // Stored before anything else so that later callbacks see this item rather than one bound
        // earlier.
        info = item
        TextViewUtils.setStringIfNotEmpty(binding?.tvSubDes, item.subDes)
        TextViewUtils.setStringIfNotEmpty(binding?.tvCurrency, UserSessionManager.normalizeCurrencyCode(item.dealWithSkuPrice()))

        // A reused row may still show the previous item's animation or countdown, so both are
        // reset before the new item is drawn.
        binding?.lottieView?.visibility = View.GONE
        timer?.cancel()
        if (item.subType > 0) {
            val subFailVo = item.subFailVo
            // A fail price with a non-empty productId takes the place of the item's own origin
            // price in the struck-through text.
            if (subFailVo != null && subFailVo.productId != null && subFailVo.productId!!.isNotEmpty()) {
                binding?.tvOriginPrice?.text = subFailVo.dealWithSkuPrice(item.tpActionInfo != null)
            } else {
                binding?.tvOriginPrice?.text = item.dealWithSkuOriginPrice()
            }
            binding?.tvPriceDesc?.let {
                val promotionPeriod = item.promotionPeriod ?: 0
                // For a promotion longer than one period, the string gets the period count, the
                // deal price and the origin price, formatted with Locale.ENGLISH. Otherwise it
                // gets only the two prices. A null promotionPeriod counts as 0.
                val result = if (promotionPeriod > 1) {
                    val periodStr = when {
                        item.isWeekly() -> resources.getString(R.string.str_purchase_dol_per_week)
                        item.isMonth() -> resources.getString(R.string.str_purchase_dol_per_month)
                        item.isQuarter() -> resources.getString(R.string.str_purchase_dol_per_quarter)
                        else -> resources.getString(R.string.str_purchase_dol_per_year)
                    }
                    String.format(
                        Locale.ENGLISH,
                        periodStr,
                        "${item.promotionPeriod}",
                        BidiFormatter.getInstance().unicodeWrap(item.dealWithSkuPrice(), TextDirectionHeuristics.LTR),
                        BidiFormatter.getInstance().unicodeWrap(item.dealWithSkuOriginPrice(), TextDirectionHeuristics.LTR)
                    )
                } else {
                    val origString = when {
                        item.isWeekly() -> resources.getString(R.string.str_purchase_per_week)
                        item.isMonth() -> resources.getString(R.string.str_purchase_per_month)
                        item.isQuarter() -> resources.getString(R.string.str_purchase_per_quarter)
                        else -> resources.getString(R.string.str_purchase_per_year)
                    }
                    String.format(
                        origString,
                        BidiFormatter.getInstance().unicodeWrap(item.dealWithSkuPrice(), TextDirectionHeuristics.LTR),
                        BidiFormatter.getInstance().unicodeWrap(item.dealWithSkuOriginPrice(), TextDirectionHeuristics.LTR)
                    )
                }
                it.text = result
                it.visibility = View.VISIBLE
            }
            // With a coupon, setCountDownTime sets the price and the corner mark. Without one, the
            // corner mark shows jiaobiao and the deal price is shown directly.
            if (item.couponValidity > 0) {
                setCountDownTime(item)
            } else {
                if (!TextUtils.isEmpty(item.jiaobiao)) {
                    TextViewUtils.setStringIfNotEmpty(binding?.tvCornerMark, item.jiaobiao)
                    binding?.tvCornerMark?.visibility = View.VISIBLE
                } else {
                    binding?.tvCornerMark?.visibility = View.GONE
                }
                binding?.rtvPrice?.setText(trimToDigits(item.dealWithSkuPrice()), false)
                binding?.tvOriginPrice?.visibility = View.VISIBLE
            }
            binding?.tvSubUnit?.visibility = View.GONE
            if (item.rightsDescs.isNullOrEmpty()) {
                binding?.tvRightsTag?.visibility = View.GONE
                binding?.tvBottomCopy?.visibility = View.GONE
            } else {
                // Only the first two rights descriptions are used: the first goes in the tag and
                // the second in the bottom copy.
                binding?.tvRightsTag?.text = item.rightsDescs!![0]
                // Tag padding is 4dp at the start and end, and 3dp at the top and bottom.
                binding?.tvRightsTag?.setPaddingRelative(
                    dipIntToPx(4), DisplayUtils.dip2px(context, 3.0f), dipIntToPx(4), DisplayUtils.dip2px(context, 3.0f)
                )
                binding?.tvRightsTag?.visibility = View.VISIBLE

                if (item.rightsDescs!!.size > 1) {
                    binding?.tvBottomCopy?.visibility = View.VISIBLE
                    binding?.tvBottomCopy?.text = item.rightsDescs!![1]
                } else {
                    binding?.tvBottomCopy?.visibility = View.GONE
                }
            }
        } else {
            // Items with subType of zero or below have no origin price, no period line and no
            // coupon handling.
            binding?.rtvPrice?.setText(trimToDigits(item.dealWithSkuPrice()), false)
            binding?.tvOriginPrice?.visibility = View.GONE
            binding?.tvPriceDesc?.visibility = View.GONE

            binding?.tvSubUnit?.visibility = View.VISIBLE
            // The unit is shown after a slash, for example "/month" when subUnit is "month".
            TextViewUtils.setStringIfNotEmpty(binding?.tvSubUnit, "/" + item.subUnit)
            if (item.singleRowTag.isNotEmpty()) {
                binding?.tvRightsTag?.text = item.singleRowTag
                binding?.tvRightsTag?.setPaddingRelative(
                    dipIntToPx(4), DisplayUtils.dip2px(context, 3.0f), dipIntToPx(4), DisplayUtils.dip2px(context, 3.0f)
                )
                binding?.tvRightsTag?.visibility = View.VISIBLE
            } else {
                binding?.tvRightsTag?.visibility = View.GONE
            }
            if (item.subBottomCopy.isNotEmpty()) {
                binding?.tvBottomCopy?.visibility = View.VISIBLE
                binding?.tvBottomCopy?.text = item.subBottomCopy
            } else {
                binding?.tvBottomCopy?.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(item.jiaobiao)) {
                TextViewUtils.setStringIfNotEmpty(binding?.tvCornerMark, item.jiaobiao)
                binding?.tvCornerMark?.visibility = View.VISIBLE
            } else {
                binding?.tvCornerMark?.visibility = View.GONE
            }
        }
        // Runs for both layouts so that a reused row always shows the background for this item's
        // isSelect.
        updateSelectionBackground(item)
    }

    override fun updateSelectionBackground(info: BillingParamsInfo?) {
        if (info?.isSelect == true) {
            binding?.clRoot?.setBackgroundResource(R.drawable.shape_con_rectangle_item_recharge_select)
        } else {
            binding?.clRoot?.setBackgroundResource(R.drawable.shape_con_rectangle_item_recharge)
        }
    }

    /**
     * This row has no title view, so null is returned.
     */
    override fun getTitleView(): TextView? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroy()
    }

    fun pop() {
        // The roll starts 200ms after the call inside RechargeActivity and 500ms after it in any
        // other host.
        val delay = if (context is RechargeActivity) 200L else 500L
        TaskManager.delayTask(delay) { setupVelveRio(this) }
    }

    fun setCountDownTime(item: BillingParamsInfo) {
        // The corner mark stays hidden until the timer's first tick fills it in and shows it.
        binding?.tvCornerMark?.visibility = View.GONE
        binding?.tvCornerMark?.text = ""
        if (context is RechargeActivity) {
            val rechargeActivity = context as RechargeActivity
            // Coupon-style rows show the origin price in the rolling text and hide the
            // struck-through copy. Once layout has given the price view a size, its on-screen
            // centre is passed to the activity.
            if (rechargeActivity.judgeListItemIsCouponStyle(item)) {
                binding?.tvOriginPrice?.visibility = View.GONE

                binding?.rtvPrice?.setText(trimToDigits(item.dealWithSkuOriginPrice()), false)
                binding?.rtvPrice?.post { reportCouponLocation(this, rechargeActivity) }
            } else if (item.isFirst != 1) {
                binding?.rtvPrice?.setText(trimToDigits(item.dealWithSkuPrice()), false)
                binding?.tvOriginPrice?.visibility = View.VISIBLE
                if (item.showAnimation) {
                    binding?.lottieView?.visibility = View.VISIBLE
                    binding?.lottieView?.playAnimation()
                }
            } else {
                // First items show the fail or origin price first. If showAnimation is set, pop
                // rolls it to the deal price, and the origin price stays hidden until
                // RollingCallback shows it.
                val subFailVo = item.subFailVo
                val priceStr = if (subFailVo != null && subFailVo.productId != null && subFailVo.productId!!.isNotEmpty()) {
                    subFailVo.dealWithSkuPrice(item.tpActionInfo != null)
                } else {
                    item.dealWithSkuOriginPrice()
                }
                binding?.rtvPrice?.setText(trimToDigits(priceStr), false)
                if (item.showAnimation) {
                    binding?.tvOriginPrice?.visibility = View.GONE
                    pop()
                } else {
                    binding?.tvOriginPrice?.visibility = View.VISIBLE
                }

            }
        } else {
            // Hosts other than RechargeActivity skip the coupon-style check. They also start the
            // animation after a 100ms post instead of at once.
            if (item.isFirst != 1) {
                binding?.tvOriginPrice?.visibility = View.VISIBLE
                binding?.rtvPrice?.setText(trimToDigits(item.dealWithSkuPrice()), false)
                if (item.showAnimation) {
                    postDelayed({
                        binding?.lottieView?.visibility = View.VISIBLE
                        binding?.lottieView?.playAnimation()
                    }, 100)
                }
            } else {
                binding?.tvOriginPrice?.visibility = View.GONE
                val subFailVo = item.subFailVo
                val priceStr = if (subFailVo != null && subFailVo.productId != null && subFailVo.productId!!.isNotEmpty()) {
                    subFailVo.dealWithSkuPrice(item.tpActionInfo != null)
                } else {
                    item.dealWithSkuOriginPrice()
                }
                binding?.rtvPrice?.setText(trimToDigits(priceStr), false)
                if (item.showAnimation) {
                    binding?.tvOriginPrice?.visibility = View.GONE
                    pop()
                } else {
                    binding?.tvOriginPrice?.visibility = View.VISIBLE
                }
            }
        }
        // Each call creates a new timer; couponValidity is the remaining time in milliseconds.
        timer = CouponCountDownTimer(item.couponValidity, this)
        timer?.start()
    }

    private companion object {
        /** Clips the price animation to the row's rounded corners (8dp, as its background). */
        class AnimationOutlineProvider : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline is the view's full bounds with rounded corners.
                outline.setRoundRect(0, 0, view.width, view.height, dipIntToPx(8).toFloat())
            }
        }

        /**
         * When the price has rolled, it settles on the deal price and the origin price and the
         * animation are shown.
         */
        class RollingCallback(private val view: RechargeMixedSubItemView) : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // If info is null, the text becomes empty, since trimToDigits("") returns "".
                view.binding?.rtvPrice?.setText(view.trimToDigits(view.info?.dealWithSkuPrice() ?: ""), false)
                view.binding?.tvOriginPrice?.visibility = View.VISIBLE
                // The origin price and the animation appear only after the roll has ended.
                view.binding?.lottieView?.visibility = View.VISIBLE
                view.binding?.lottieView?.playAnimation()
            }
        }

        /**
         * The coupon countdown (remaining milliseconds, one tick a second) shown in the corner mark
         * as "hh:mm:ss"; when it runs out the hosting screen reloads its list.
         */
        class CouponCountDownTimer(millisInFuture: Long, private val view: RechargeMixedSubItemView) :
            CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 3,725,400ms left gives total 3725s, which is 3725/3600 = 1 hour, 125/60
                // = 2 minutes and 5 seconds, so "01:02:05".
                val total = millisUntilFinished / 1000
                val text = view.context.getString(R.string.sub_offer_ends_in) + " " +
                    String.format(Locale.ENGLISH, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60)
                TextViewUtils.setStringIfNotEmpty(view.binding?.tvCornerMark, text)
                // The visibility check lets the first tick reveal the corner mark that
                // setCountDownTime hid.
                if (view.binding?.tvCornerMark?.visibility == View.GONE) {
                    view.binding?.tvCornerMark?.visibility = View.VISIBLE
                }
            }

            override fun onFinish() {
                val context = view.context
                // Each known host reloads its list in its own way. Any other host does nothing
                // when the countdown ends.
                if (context is RechargeActivity) {
                    context.netRequest(false)
                } else if (context is MultiAlbumActivity) {
                    context.reLoadRechargeList(view.info?.purchaseSceneType ?: "")
                } else if (context is GiftCenterActivity) {
                    context.refreshData()
                }
            }
        }

        fun setupVelveRio(view: RechargeMixedSubItemView) {
            // pop runs after a delay, so the row may have been detached in the meantime. In that
            // case nothing is set up.
            if (!view.isAttachedToWindow) {
                return
            }

            // The roll scrolls downward and lasts 1000ms.
            view.binding?.rtvPrice?.charStrategy = CharStrategyFactory.create(Direction.SCROLL_DOWN)
            view.binding?.rtvPrice?.animationDuration = 1000

            val lowercaseAlphabet = "abcdefghijklmnopqrstuvwxyz"
            val uppercaseAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
            val decimalDigits = "0123456789"
            val hexadecimalChars = "0123456789ABCDEF"
            val binaryChars = "01"
            // The guard keeps a second pop on the same view from adding the orders and the end
            // listener again. Without it, RollingCallback would run once for each call.
            if (!view.rollingConfigured) {
                view.binding?.rtvPrice?.addCharOrder(lowercaseAlphabet)
                view.binding?.rtvPrice?.addCharOrder(uppercaseAlphabet)
                view.binding?.rtvPrice?.addCharOrder(decimalDigits)
                view.binding?.rtvPrice?.addCharOrder(hexadecimalChars)
                view.binding?.rtvPrice?.addCharOrder(binaryChars)
                view.binding?.rtvPrice?.setAnimationInterpolator(AccelerateDecelerateInterpolator())
                view.binding?.rtvPrice?.addAnimatorListener(RollingCallback(view))
                view.rollingConfigured = true
            }
            // Unlike the other calls, this setText passes no false flag. It starts the roll from
            // the price set in setCountDownTime to the deal price.
            view.binding?.rtvPrice?.setText(view.trimToDigits(view.info?.dealWithSkuPrice() ?: ""))
        }

        fun reportCouponLocation(
            view: RechargeMixedSubItemView,
            rechargeActivity: RechargeActivity
        ) {
            val location = IntArray(2)
            view.binding?.rtvPrice?.getLocationOnScreen(location)
            // Moves the point from the top-left corner to the centre. For example, (100, 600) with
            // width 80 and height 40 gives (140, 620).
            location[0] += (view.binding?.rtvPrice?.width ?: 0) / 2
            location[1] += (view.binding?.rtvPrice?.height ?: 0) / 2
            rechargeActivity.bindSubCouponLocation(location)
        }
    }
}
