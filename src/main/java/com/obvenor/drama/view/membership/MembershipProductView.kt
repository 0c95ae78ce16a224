/*
 * Renders one membership price card: a 150dp square showing currency, price, billing unit,
 * description, a struck-through original price, and a corner label. The label holds either static
 * text or a live coupon countdown. A caller passes each product to setProductInfo, which sets the
 * margin, runs bindInfo to fill the price row and shrink it until it fits 140dp, chooses the label
 * mode, and then applies the selected or unselected colours through updateSelectionState.
 * Countdown state lives in a timers list and a remaining-time map keyed by product id; the fourth
 * constructor lets the caller share both across cards.
 */
package com.obvenor.drama.view.membership

import base.Destroyable

import app.util3.UserSessionManager
import app.util3.dipIntToPx
import app.util3.setStringIfNotEmpty

import android.content.Context
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.lib.data.BillingParamsInfo
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ItemMembershipProductBinding

import java.util.Locale

class MembershipProductView : ConstraintLayout, Destroyable {
    private lateinit var binding: ItemMembershipProductBinding
    /**
     * Only created and started by setCountDownTime; it is cancelled in setProductInfo before each
     * rebind and in destroy.
     */
    var timer: CountDownTimer? = null
    private var billingInfo: BillingParamsInfo? = null
    private var position: Int = 0
    /**
     * This card is added when a countdown starts and removed on each rebind. It is a private list
     * unless the fourth constructor replaces it with the caller's list.
     */
    private var timers: MutableList<Destroyable> = mutableListOf()
    /**
     * Remaining milliseconds per product id, written on every tick, so a new timer for the same id
     * starts from the stored value instead of the full couponValidity.
     */
    private var leftTimes = mutableMapOf<String, Long>()

    /**
     * Also serves as the size step passed to bindInfo: 2 picks the largest fonts, each overflow
     * lowers it by one, and below 0 bindInfo stops.
     */
    private var retryCount = 2 // 最多测试 2 次

    constructor(context: Context) : super(context) {
        inflateBinding()
        init()
        retryCount = 2
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding()
        init()
        retryCount = 2
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateBinding()
        init()
        retryCount = 2
    }

    /**
     * Delegates to the one-argument constructor, so the layout is inflated before the shared list
     * and map replace the defaults.
     */
    constructor(context: Context, timerList: MutableList<Destroyable>, leftTimeMap: MutableMap<String, Long>) : this(context) {
        timers = timerList
        leftTimes = leftTimeMap
    }

    /**
     * 公共初始化逻辑
     */
    private fun init() {
        // 在这里添加公共的初始化逻辑
    }

    /**
     * Returns true when the row is too wide. It measures the currency and unit with the px1 dp
     * size and the price with px2, converts both to pixels, and compares the sum with 140dp in
     * pixels. bindInfo passes (size2, size1), matching the sizes it just applied.
     */
    private fun fitsWidth(context: Context, px1: Int, px2: Int): Boolean {
        val maxWidth = 140 // dp

        // 1. 将限宽 140dp 转成像素
        val maxPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            maxWidth.toFloat(),
            context.resources.displayMetrics
        )

        // 2. 获取三段文本
        val text1 = binding.tvCurrency.text.toString()
        val text2 = binding.tvPrice.text
        val text3 = binding.tvUnit.text.toString()


        // 3. 构造画笔 并设置字号 (dp → px)
        val p1 = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                px1.toFloat(),
                context.resources.displayMetrics
            )
        }
        val p2 = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                px2.toFloat(),
                context.resources.displayMetrics
            )
        }

        // 4. 计算总宽并对比
        val totalPx = p1.measureText(text1) + p2.measureText(text2.toString()) + p1.measureText(text3)
        return (totalPx > maxPx)
    }


    /**
     * Drops everything before the first digit, so "US$9.99" becomes "9.99". Empty input, or input
     * with no digits, gives an empty string.
     */
    private fun stripLeadingNonDigits(input: String): String {
        if (input.isEmpty()) return ""
        var firstIndex = -1
        for (i in input.indices) {
            val c = input[i]
            if (c.isDigit()) {
                firstIndex = i
                break
            }
        }
        return if (firstIndex == -1) "" else input.substring(firstIndex)
    }
    /**
     * 使用 DataBinding 加载布局
     */
    private fun inflateBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_membership_product,
            this,
            true
        )
        // Fixes the card at 150dp by 150dp. setProductInfo later casts these params to
        // MarginLayoutParams, which ConstraintLayout.LayoutParams satisfies.
        val lp = ConstraintLayout.LayoutParams(
            dipIntToPx(150),
            dipIntToPx(150)
        )
        layoutParams = lp
        // ORs the strike-through flag into the existing paint flags, so the original price is
        // always drawn crossed out.
        binding.tvOriginPrice.paintFlags = binding.tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

    }

    /**
     * Fills the price row at a font step chosen by postion and retries smaller steps while the row
     * overflows. From retryCount 2 the price is 26dp and currency/unit 12dp; if that is too wide,
     * step 1 gives 23dp and 10dp, step 0 gives 17dp and 10dp, and step -1 hits the guard, so the
     * step-0 sizes stay.
     */
    fun bindInfo(info: BillingParamsInfo?, postion: Int) {
        if (postion < 0) return


        var size1 = 17
        when (postion) {
            0 -> size1 = 17
            1 -> size1 = 23
            else -> size1 = 26
        }
        var size2 = 10
        when (postion) {
            0 -> size2 = 10
            1 -> size2 = 10
            else -> size2 = 12
        }

        // Bottom padding also follows the step: 2dp at step 0, 4dp otherwise.
        applyPadding(postion)
        val style = SpannableStringBuilder()
        // The currency and the number both come from the same dealWithSkuPrice string:
        // normalizeCurrencyCode yields the currency part and stripLeadingNonDigits yields the
        // digits.
        val usd = UserSessionManager.normalizeCurrencyCode(info?.dealWithSkuPrice() ?: "")
        style.append(usd)
        style.setSpan(
            AbsoluteSizeSpan(size2, true), 0, usd.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvCurrency.text = style.toString()

        // The one builder is cleared and reused for each of the three pieces.
        style.delete(0, style.length)
        val price = stripLeadingNonDigits(info?.dealWithSkuPrice() ?: "")

        style.append(price)

        // The price size is set in dp here, which is the same size fitsWidth measures it at.
        binding.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size1.toFloat())
        binding.tvPrice.text = style.toString()

        style.delete(0, style.length)

        // Reads subUnit from the billingInfo field, which setProductInfo assigns before calling
        // bindInfo; for example, "month" shows "/month". When it is blank, tvUnit keeps its
        // previous text.
        if (billingInfo?.subUnit.isNullOrBlank() == false) {
            val unit = "/" + billingInfo?.subUnit
            style.append(unit)
            style.setSpan(
                AbsoluteSizeSpan(size2, true),
                0,
                unit.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvUnit.text = style.toString()
        }


        // On overflow the method recurses with the decremented count; this ends because any
        // negative step returns at the first guard.
        if (fitsWidth(context, size2, size1)) {
            retryCount -= 1
            bindInfo(info, retryCount)
        }
    }

    /**
     * Removing this product's remaining time means its next countdown restarts from
     * couponValidity.
     */
    override fun destroy() {
        timer?.cancel()
        timer = null
        leftTimes.remove(billingInfo?.id)
    }

    /**
     * Gives currency and unit the price's left, top and right padding and only changes the bottom.
     */
    fun applyPadding(postion: Int) {
        val unitBottomDp = if (postion == 0) 2f else 4f
        val unitBottomPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, unitBottomDp, binding.tvCurrency.resources.displayMetrics
        ).toInt()
        binding.tvCurrency.setPadding(
            binding.tvPrice.paddingLeft,
            binding.tvPrice.paddingTop,
            binding.tvPrice.paddingRight,
            unitBottomPx
        )
        binding.tvUnit.setPadding(
            binding.tvPrice.paddingLeft,
            binding.tvPrice.paddingTop,
            binding.tvPrice.paddingRight,
            unitBottomPx
        )
    }

    /**
     * 绑定数据
     */
    fun setProductInfo(position: Int, billingInfo: BillingParamsInfo?, totalSize: Int) {
        // Both fields are stored before the null check, so a null product clears billingInfo,
        // which bindInfo and destroy read, without touching the views.
        this.billingInfo = billingInfo
        this.position = position
        if (billingInfo == null) return

        if (position == 0) {
            // The cast succeeds only while the current layout params are margin params; the first
            // card gets 16dp and the others 11dp.
            val lp = this.layoutParams as ViewGroup.MarginLayoutParams
            lp.marginStart = dipIntToPx(16)
        } else {
            val lp = this.layoutParams as ViewGroup.MarginLayoutParams
            lp.marginStart = dipIntToPx(11)
        }

        binding.tvDes.text = billingInfo.subDes

        bindInfo(billingInfo, retryCount)
        // Any running countdown is stopped and this card is dropped from timers before deciding
        // whether a new one is needed, so a rebound card never keeps the previous product's timer.
        timer?.cancel()
        timers.remove(this)

        // A positive subType shows the original price. A positive couponValidity then swaps the
        // static label for a countdown; in that branch tvOriginPrice keeps whatever visibility it
        // had.
        if (billingInfo.subType > 0) {
            binding.tvOriginPrice.text = billingInfo.dealWithSkuOriginPrice()
            if (billingInfo.couponValidity > 0) {
                setCountDownTime(billingInfo)
            } else {
                if (!TextUtils.isEmpty(billingInfo.jiaobiao)) {
                    binding.tvLabel.setStringIfNotEmpty(billingInfo.jiaobiao)
                    binding.tvLabel.visibility = VISIBLE
                } else {
                    binding.tvLabel.visibility = GONE
                }
                binding.tvOriginPrice.visibility = VISIBLE
            }
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            binding.tvOriginPrice.visibility = INVISIBLE
            if (!TextUtils.isEmpty(billingInfo.jiaobiao)) {
                binding.tvLabel.setStringIfNotEmpty(billingInfo.jiaobiao)
                binding.tvLabel.visibility = VISIBLE
            } else {
                binding.tvLabel.visibility = GONE
            }
        }

        // 更新选中状态
        updateSelectionState(billingInfo)
    }

    /**
     * 更新选中状态
     */
    fun updateSelectionState(billingInfo: BillingParamsInfo?) {
        // A null product or an unselected one takes the grey branch.
        if (billingInfo?.isSelect == true) {
            binding.ivBg.setImageResource(R.drawable.bg_membership_ic_foreland)
            // 更新样式资源
            binding.tvDes.setTextColor(context.getColor(R.color.color_F971EB))
            binding.tvCurrency.setTextColor(context.getColor(R.color.color_F971EB))
            binding.tvPrice.setTextColor(context.getColor(R.color.color_F971EB))
            binding.tvUnit.setTextColor(context.getColor(R.color.color_F971EB))
            binding.tvOriginPrice.setTextColor(context.getColor(R.color.color_F971EB))
            binding.tvLabel.background = context.getDrawable(R.drawable.bg_label_member_pink)
            binding.tvLabel.setTextColor(context.getColor(R.color.color_FBE5FB))
        } else {
            binding.ivBg.setImageResource(R.drawable.bg_membership_ic_select)
            // 更新未选中样式
            binding.tvDes.setTextColor(context.getColor(R.color.color_999BA5_alpha_90))
            binding.tvCurrency.setTextColor(context.getColor(R.color.color_999BA5_alpha_90))
            binding.tvPrice.setTextColor(context.getColor(R.color.color_999BA5_alpha_90))
            binding.tvUnit.setTextColor(context.getColor(R.color.color_999BA5_alpha_90))
            binding.tvOriginPrice.setTextColor(context.getColor(R.color.color_999BA5))
            binding.tvLabel.background = context.getDrawable(R.drawable.bg_label_member_grey)
            binding.tvLabel.setTextColor(context.getColor(R.color.color_848892))
        }
    }

    /**
     * 当视图从窗口分离时调用
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 检查 Activity 是否正在结束
        val activity = context as? BaseActivity<*, *>
        // The timer is torn down only when the hosting activity is finishing; a detach at any
        // other time leaves it running.
        if (activity?.isFinishing == true) {
            destroy()
        }
    }

    fun setCountDownTime(item: BillingParamsInfo) {
        // getOrPut seeds the map with couponValidity only the first time an id is seen; later
        // timers resume from the stored milliseconds.
        var lefttime = leftTimes.getOrPut(item.id) { item.couponValidity }
        // The label stays hidden and empty until the first tick writes a time.
        binding.tvLabel.visibility = GONE
        binding.tvLabel.text = ""
        timer = object : CountDownTimer(lefttime, 1000) {
            override fun onFinish() {
                // 倒计时结束，移除剩余时间记录
                leftTimes.remove(item.id)
                // 检查 Activity 是否正在结束
                val activity = context as? BaseActivity<*, *>
                // The map entry is removed before the activity check. If the activity is not
                // finishing, the label keeps the last tick's text.
                if (activity?.isFinishing == true) {
                    destroy() // 如果 Activity 结束，销毁计时器
                    return
                }

            }

            override fun onTick(millisUntilFinished: Long) {
                leftTimes[item.id] = millisUntilFinished
                // For example, 3,723,000 ms gives 3723 s, which is 1 h 2 min 3 s, shown as
                // "01:02:03". Hours are not capped, so 90,000 s shows "25:00:00".
                val totalSeconds = millisUntilFinished / 1000
                val hours = totalSeconds / 3600
                val minutes = (totalSeconds % 3600) / 60
                val seconds = totalSeconds % 60
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                binding.tvLabel.setStringIfNotEmpty(
                    String.format(
                        Locale.ENGLISH,
                        "%02d:%02d:%02d",
                        hours,
                        minutes,
                        seconds
                    )
                )
                if (binding.tvLabel.visibility == GONE) {
                    binding.tvLabel.visibility = VISIBLE
                }
            }
        }
        // Registers the card in the shared list, so whoever owns the list can reach it;
        // setProductInfo removes it again on rebind.
        timers.add(this)
        timer?.start()
    }
}
