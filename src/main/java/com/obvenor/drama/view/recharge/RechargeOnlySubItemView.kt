/*
 * Binds one subscription offer (a BillingParamsInfo) into an inflated card that shows the sale
 * price, a struck-through original price, promotion or per-unit text, a corner mark, bottom copy
 * and a two-column rights grid. bindItem chooses the layout from subType, and offers with a
 * positive couponValidity are handed to setCountDownTime. That method picks the starting price
 * based on the host activity type, may start playPriceAnimation, and runs a CountDownTimer that
 * writes the remaining time into the corner mark. The info field is shared with later callbacks,
 * and the timer and Lottie animation are stopped by destroy when the view is detached.
 */
package com.obvenor.drama.view.recharge

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.BidiFormatter
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util3.TextViewUtils
import app.util3.ThemeHelper
import app.util3.UserSessionManager

import com.lib.data.BillingParamsInfo
import com.obvenor.drama.R
import com.obvenor.drama.activity.GiftCenterActivity
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.activity.RechargeActivity
import com.obvenor.drama.databinding.RechargeItemSubOnlyBinding
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.view.BaseRechargeItemView
import com.obvenor.drama.view.rollingtextview.strategy.Direction

import java.util.Locale

import rolling.CharStrategyFactory

class RechargeOnlySubItemView : BaseRechargeItemView {

    /**
     * Assigned in init with this view as the parent, so every later access uses safe calls only
     * for form; it is never cleared.
     */
    private var binding: RechargeItemSubOnlyBinding? = null
    /**
     * Holds the last item passed to bindItem; the animation-end callback and the timer's onFinish
     * read it when they fire, not when they were created.
     */
    var info: BillingParamsInfo? = null
    private var rightsAdapter: RechargeRightsAdapter? = null

    /**
     * At most one countdown is referenced at a time; setCountDownTime overwrites it, and bindItem
     * cancels the previous one before rebinding.
     */
    var timer: CountDownTimer? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs for every constructor, after the superclass constructor has finished.
     */
    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val layoutInflater = LayoutInflater.from(context)
        // Passing true attaches the inflated layout directly under this view, so the binding's
        // views are children of this card.
        binding =
            DataBindingUtil.inflate(
                layoutInflater,
                R.layout.recharge_item_sub_only,
                this, true
            )

        // ORs the strike-through flag into the existing flags, so other paint flags such as
        // anti-aliasing are kept.
        binding?.tvOriginPrice?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }

        // Rights are laid out two per row, filling downward.
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding?.rvRights?.let { rightsList ->
            rightsList.layoutManager = layoutManager
            // Disables change animations so setData on a rebind redraws the grid without fading
            // items.
            rightsList.itemAnimator = null
            rightsList.setItemViewCacheSize(4)
            rightsList.setHasFixedSize(true)
        }
        // A single adapter instance is kept for the view's lifetime; each bind only replaces its
        // data.
        val adapter = RechargeRightsAdapter()
        rightsAdapter = adapter
        binding?.rvRights?.adapter = adapter
    }

    /**
     * Nulls the timer after cancelling it, so a second call (for example from
     * onDetachedFromWindow) finds nothing to cancel.
     */
    fun destroy() {
        timer?.cancel()
        timer = null
        binding?.lottieView?.cancelAnimation()
    }

    /**
     * Returns no view; in this card the price is drawn by rollingPrice together with tvCurrency.
     */
    override fun getPriceView(): TextView? {
        return null
    }

    /**
     * A null item is ignored and leaves whatever the previous bind displayed.
     */
    override fun bindItem(position: Int, info: BillingParamsInfo?) {
        info ?: return
        this.info = info
        // Dark mode draws the description with a two-colour gradient at a 180-degree angle; light
        // mode uses a solid colour and switches the gradient off.
        if (ThemeHelper.isDarkMode()) {
            binding?.tvSubDes?.setGradientColors(
                resources.getColor(R.color.sub_des_gradient_start_dark),
                resources.getColor(R.color.sub_des_gradient_end_dark), 180f
            )
        } else {
            binding?.tvSubDes?.setTextColor(resources.getColor(R.color.album_tab_text_selected))
            binding?.tvSubDes?.setUseGradient(false)
        }
        TextViewUtils.setStringIfNotEmpty(binding?.tvSubDes, info.subDes)
        // The Lottie view is hidden on every bind; only the countdown and animation paths show it
        // again.
        binding?.lottieView?.setVisibility(GONE)
        binding?.tvCurrency?.text = UserSessionManager.normalizeCurrencyCode(info.dealWithSkuPrice())
        // Stops the previous item's countdown, so a reused card does not keep ticking or call
        // onFinish for an offer it no longer shows.
        if (timer != null) {
            this.timer!!.cancel()
        }
        // A positive subType shows a promotion line with an original price; any other value shows
        // the plain price with a "/unit" suffix.
        if (info.subType > 0) {
            val subFailVo = info.subFailVo
            // When subFailVo has a product id, the struck price comes from it instead of the
            // item's own original price.
            if (subFailVo != null && !subFailVo.productId.isNullOrEmpty()) {
                binding?.tvOriginPrice?.text = subFailVo.dealWithSkuPrice(info.tpActionInfo != null)
            } else {
                binding?.tvOriginPrice?.text = info.dealWithSkuOriginPrice()
            }
            // A null promotionPeriod counts as 0. For example, a period of 3 on a monthly item
            // uses sub_item_months filled with 3, the sale price and the original price.
            binding?.tvPromotion?.text = if ((info.promotionPeriod ?: 0) > 1) {
                val id = if (info.isWeekly()) {
                    R.string.sub_item_weeks
                } else if (info.isMonth()) {
                    R.string.sub_item_months
                } else if (info.isQuarter()) {
                    R.string.sub_item_quarters
                } else {
                    R.string.sub_item_years
                }
                val string = resources.getString(id)
                // Wrapping each price as LTR keeps currency symbols and digits in order inside
                // right-to-left text.
                val bidiFormatter = BidiFormatter.getInstance()
                val heuristic: TextDirectionHeuristic = TextDirectionHeuristics.LTR
                // Locale.ENGLISH keeps the period count in Western digits; the singular branch
                // below formats with the default locale and does not include a count.
                String.format(
                    Locale.ENGLISH, string,
                    info.promotionPeriod,
                    bidiFormatter.unicodeWrap(info.dealWithSkuPrice(), heuristic),
                    bidiFormatter.unicodeWrap(info.dealWithSkuOriginPrice(), heuristic)
                )
            } else {
                val id = if (info.isWeekly()) {
                    R.string.sub_item_week
                } else if (info.isMonth()) {
                    R.string.sub_item_month
                } else if (info.isQuarter()) {
                    R.string.sub_item_quarter
                } else {
                    R.string.sub_item_year
                }
                val string = resources.getString(id)
                val bidiFormatter = BidiFormatter.getInstance()
                val heuristic: TextDirectionHeuristic = TextDirectionHeuristics.LTR
                String.format(
                    string,
                    bidiFormatter.unicodeWrap(info.dealWithSkuPrice(), heuristic),
                    bidiFormatter.unicodeWrap(info.dealWithSkuOriginPrice(), heuristic)
                )
            }
            binding?.tvPromotion?.visibility = VISIBLE
            binding?.tvSubUnit?.visibility = GONE
            // With a coupon timer, setCountDownTime decides the prices and the corner mark;
            // otherwise both are set statically here.
            if (info.couponValidity > 0) {
                setCountDownTime(info)
            } else {
                if (!TextUtils.isEmpty(info.jiaobiao)) {
                    TextViewUtils.setStringIfNotEmpty(binding?.tvCornerMark, info.jiaobiao)
                    binding?.tvCornerMark?.visibility = VISIBLE
                } else {
                    binding?.tvCornerMark?.visibility = GONE
                }
                // Only the part from the first digit is shown here; the currency is displayed
                // separately in tvCurrency.
                binding?.rollingPrice?.setText(stripLeadingNonDigits(info.dealWithSkuPrice()), false)
                binding?.tvOriginPrice?.setVisibility(VISIBLE)
            }
        } else {
            binding?.rollingPrice?.setText(stripLeadingNonDigits(info.dealWithSkuPrice()), false)
            binding?.tvOriginPrice?.setVisibility(GONE)
            binding?.tvPromotion?.setVisibility(GONE)
            binding?.tvSubUnit?.setVisibility(VISIBLE)
            // For example, a subUnit of "week" produces "/week".
            val sb = StringBuilder()
            sb.append("/")
            sb.append(info.subUnit)
            TextViewUtils.setStringIfNotEmpty(binding?.tvSubUnit, sb.toString())
            if (!TextUtils.isEmpty(info.jiaobiao)) {
                TextViewUtils.setStringIfNotEmpty(binding?.tvCornerMark, info.jiaobiao)
                binding?.tvCornerMark?.setVisibility(VISIBLE)
            } else {
                binding?.tvCornerMark?.setVisibility(GONE)
            }
        }
        // Empty bottom copy hides its view, so no blank gap is left.
        if (info.subBottomCopy.length == 0) {
            binding?.tvBottomCopy?.setVisibility(GONE)
        } else {
            binding?.tvBottomCopy?.setVisibility(VISIBLE)
            binding?.tvBottomCopy?.text = info.subBottomCopy
        }
        // A null or empty privileges list hides the grid; otherwise the list is shown with the
        // rights text colour and an empty third argument.
        if (info.privilegesInfoItemList.isNullOrEmpty()) {
            binding?.rvRights?.visibility = GONE
        } else {
            binding?.rvRights?.visibility = VISIBLE
            rightsAdapter?.setData(
                info.privilegesInfoItemList!!,
                resources.getColor(R.color.sub_rights_text),
                ""
            )
        }
        // The selection background is applied last, based on this item's isSelect.
        updateSelection(info)
    }

    /**
     * A null item is treated the same as an unselected one.
     */
    override fun updateSelection(info: BillingParamsInfo?) {
        if (info != null && info.isSelect){
            binding?.layoutItem?.setBackgroundResource(R.drawable.recharge_gear_select)
        }else{
            binding?.layoutItem?.setBackgroundResource(R.drawable.recharge_gear_bg)
        }
    }

    /**
     * Cancels the timer and Lottie animation so a detached card neither keeps updating nor calls
     * the host activity when the timer ends.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroy()
    }

    /**
     * Waits 500 ms, then rolls the price from whatever rollingPrice currently shows to the item's
     * sale price. The attachment check skips the animation if the card was removed during the
     * wait.
     */
    fun playPriceAnimation() {
        TaskManager.delayTask(500L) {
            if (isAttachedToWindow) {
                binding?.rollingPrice?.setCharStrategy(
                    CharStrategyFactory.create(
                        Direction.SCROLL_DOWN
                    )
                )
                binding?.rollingPrice?.setAnimationDuration(1000L)
                // Each added order is a sequence that characters can scroll through when they
                // change; the digit orders cover the price digits.
                binding?.rollingPrice?.addCharOrder("abcdefghijklmnopqrstuvwxyz")
                binding?.rollingPrice?.addCharOrder("ABCDEFGHIJKLMNOPQRSTUVWXYZ")
                binding?.rollingPrice?.addCharOrder("0123456789")
                binding?.rollingPrice?.addCharOrder("0123456789ABCDEF")
                binding?.rollingPrice?.addCharOrder("01")
                binding?.rollingPrice?.setAnimationInterpolator(AccelerateDecelerateInterpolator())
                // The listener is added on every call. It removes itself from the animator passed
                // to onAnimationEnd, so it does not run again for later animations on that
                // animator.
                binding?.rollingPrice?.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animation.removeListener(this)
                        // Sets the final price again without animation, then shows the struck
                        // original price and plays Lottie, which were held back during the roll.
                        binding?.rollingPrice?.setText(
                            stripLeadingNonDigits(
                                info?.dealWithSkuPrice()
                                    ?: ""
                            ), false
                        )
                        binding?.tvOriginPrice?.setVisibility(VISIBLE)
                        binding?.lottieView?.setVisibility(VISIBLE)
                        binding?.lottieView?.playAnimation()
                    }
                })
                // Calling setText without the false argument starts the roll to the sale price,
                // and the listener above runs when it ends.
                binding?.rollingPrice?.setText(
                    stripLeadingNonDigits(
                        info?.dealWithSkuPrice()
                            ?: ""
                    )
                )
            }
        }
    }

    /**
     * Clears and hides the corner mark; it reappears on the first timer tick. The activity checks
     * match only when the view's context is that activity itself, not a wrapper around it.
     */
    fun setCountDownTime(item: BillingParamsInfo) {
        binding?.tvCornerMark?.setVisibility(GONE)
        binding?.tvCornerMark?.text = ""
        if (context is RechargeActivity) {
            val rechargeActivity = context as RechargeActivity
            // In coupon style, the original price stays in the large price and the struck price is
            // hidden, and the activity is told where that price is on screen.
            if (rechargeActivity.judgeListItemIsCouponStyle(item)) {
                binding?.tvOriginPrice?.setVisibility(GONE)
                binding?.rollingPrice?.setText(
                    stripLeadingNonDigits(
                        item.dealWithSkuOriginPrice()
                    ), false
                )
                // Posted so the view has been laid out and its width and height are real. For
                // example, if the view is at x=100 with width 80, the reported x is 140.
                binding?.rollingPrice?.post {
                    // centre of the rolling price on screen
                    val temp = IntArray(2)
                    binding?.rollingPrice?.getLocationOnScreen(temp)
                    binding?.rollingPrice?.let { temp[0] = temp[0] + it.width / 2 }
                    binding?.rollingPrice?.let { temp[1] = temp[1] + it.height / 2 }
                    rechargeActivity.bindSubCouponLocation(temp)
                }
            } else if (item.isFirst != null && item.isFirst == 1) {
                val skuPrice: String
                val subFailVo = item.subFailVo
                if (subFailVo != null && !subFailVo.productId.isNullOrEmpty()) {
                    skuPrice = subFailVo.dealWithSkuPrice(item.tpActionInfo != null)
                } else {
                    skuPrice = item.dealWithSkuOriginPrice()
                }
                binding?.rollingPrice?.setText(stripLeadingNonDigits(skuPrice), false)
                if (item.showAnimation) {
                    binding?.tvOriginPrice?.visibility = GONE
                    playPriceAnimation()
                } else {
                    binding?.tvOriginPrice?.visibility = VISIBLE
                }
            } else {
                binding?.rollingPrice?.setText(stripLeadingNonDigits(item.dealWithSkuPrice()), false)
                binding?.tvOriginPrice?.visibility = VISIBLE
                if (item.showAnimation) {
                    binding?.lottieView?.visibility = VISIBLE
                    binding?.lottieView?.playAnimation()
                }
            }
        } else if (item.isFirst != null && item.isFirst == 1) {
            val skuPrice: String
            val subFailVo = item.subFailVo
            if (subFailVo != null && !subFailVo.productId.isNullOrEmpty()) {
                skuPrice = subFailVo.dealWithSkuPrice(item.tpActionInfo != null)
            } else {
                skuPrice = item.dealWithSkuOriginPrice()
            }
            binding?.rollingPrice?.setText(stripLeadingNonDigits(skuPrice), false)
            if (item.showAnimation) {
                binding?.tvOriginPrice?.visibility = GONE
                playPriceAnimation()
            } else {
                binding?.tvOriginPrice?.visibility = VISIBLE
            }
        } else {
            binding?.tvOriginPrice?.setVisibility(VISIBLE)
            binding?.rollingPrice?.setText(stripLeadingNonDigits(item.dealWithSkuPrice()), false)
            if (item.showAnimation) {
                // Outside RechargeActivity, the Lottie animation starts 100 ms later rather than
                // immediately.
                postDelayed({
                    binding?.lottieView?.visibility = VISIBLE
                    binding?.lottieView?.playAnimation()
                }, 100)
            }
        }
        // Counts down couponValidity milliseconds with one tick per second; the reference is
        // stored so bindItem and destroy can cancel it.
        timer = object : CountDownTimer(item.couponValidity, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 3,725,000 ms gives 3725 s, which is 1 h, 2 m and 5 s, shown as
                // "01:02:05". Hours are not wrapped at 24, so 90,000 s shows "25:00:00".
                val total = millisUntilFinished / 1000
                val h = total / 3600
                val m_left = total % 3600
                val m = m_left / 60
                val s = total % 60
                TextViewUtils.setStringIfNotEmpty(
                    binding?.tvCornerMark, context.getString(
                        R.string.sub_offer_ends_in
                    ) + " " + String.format(
                        Locale.ENGLISH,
                        "%02d:%02d:%02d",
                        h,
                        m,
                        s
                    )
                )
                if (binding?.tvCornerMark != null && binding?.tvCornerMark?.getVisibility() == GONE) {
                    binding?.tvCornerMark?.visibility = VISIBLE
                }
            }

            // Asks the host to reload its list once the offer expires. MultiAlbumActivity gets the
            // scene type from the info field, with "" when it is null. Any other context does
            // nothing.
            override fun onFinish() {
                if (context is RechargeActivity) {
                    (context as RechargeActivity).netRequest(false)
                } else if (context is MultiAlbumActivity) {
                    (context as MultiAlbumActivity).reLoadRechargeList(info?.purchaseSceneType ?: "")
                } else if (context is GiftCenterActivity) {
                    (context as GiftCenterActivity).refreshData()
                }
            }
        }.also {
            it.start()
        }
    }

    /**
     * Returns the text from the first digit onward, keeping anything after it. For example,
     * "US$4.99" becomes "4.99" and "4,99 €" becomes "4,99 €"; a string with no digit becomes "".
     */
    fun stripLeadingNonDigits(str: String): String {
        if (str.length == 0) return ""
        // 找到第一个数字的索引
        val idxStart = (0..<str.length).firstOrNull { str[it].isDigit() } ?: -1

        return if (idxStart != -1) str.substring(idxStart) else ""
    }
}
