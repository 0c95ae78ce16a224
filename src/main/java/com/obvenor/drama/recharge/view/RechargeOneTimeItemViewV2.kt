/*
 * Renders one one-time recharge option as a fixed-height row filled from a BillingParamsInfo. Each
 * constructor inflates the data-binding layout attached to this view and keeps the binding.
 * bindItem writes the coin count, an optional bonus, the price and an optional corner mark, then
 * calls updateBackground. updateBackground picks the selected or default drawable from the info's
 * isSelect flag.
 */
package com.obvenor.drama.recharge.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.lib.data.BillingParamsInfo
import com.obvenor.drama.R
import com.obvenor.drama.databinding.RechargeItemOneTimeV2Binding
import com.obvenor.drama.view.BaseRechargeItemView
import app.util3.TextViewUtils
import app.util3.dipIntToPx

class RechargeOneTimeItemViewV2 : BaseRechargeItemView {

    var binding: RechargeItemOneTimeV2Binding? = null

    constructor(context: Context) : super(context) {
        // The height is fixed at 71dp; every constructor sets this before inflating.
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, dipIntToPx(71))
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.recharge_item_one_time_v2, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, dipIntToPx(71))
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.recharge_item_one_time_v2, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, dipIntToPx(71))
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.recharge_item_one_time_v2, this, true)
    }

    /**
     * A null info returns at once, leaving whatever an earlier bind displayed.
     */
    override fun bindItem(position: Int, info: BillingParamsInfo?) {
        if (info == null) {
            return
        }
        TextViewUtils.setStringIfNotEmpty(binding?.tvCoins, info.coins.toString())
        binding?.ivCoin?.visibility = View.VISIBLE
        (binding?.tvCoins?.layoutParams as ConstraintLayout.LayoutParams) .marginStart= dipIntToPx(2)
        // Only a positive bonus is shown, e.g. bonus 20 gives "+ 20". Zero or negative hides the
        // label with GONE, so it takes no space.
        if (info.bonus > 0) {
            TextViewUtils.setStringIfNotEmpty(binding?.tvBonus, "+ ${info.bonus}")
            binding?.tvBonus?.visibility = View.VISIBLE
        } else {
            binding?.tvBonus?.visibility = View.GONE
        }
        TextViewUtils.setStringIfNotEmpty(binding?.tvPrice, info.dealWithSkuPrice())
        // The corner mark shows only for non-empty text. Otherwise it is set to GONE, so text from
        // an earlier bind of this view cannot stay visible.
        if (!TextUtils.isEmpty(info.jiaobiao)) {
            TextViewUtils.setStringIfNotEmpty(binding?.tvCornerMark, info.jiaobiao)
            binding?.tvCornerMark?.visibility = View.VISIBLE
        } else {
            binding?.tvCornerMark?.visibility = View.GONE
        }
        // Runs last, so the background matches the selection state of this same info.
        updateBackground(info)
    }

    /**
     * This row has no title view, so it returns null.
     */
    override fun getTitleView(): TextView? {
        return null
    }

    /**
     * A null info or an isSelect that is not true both fall to the default drawable.
     */
    override fun updateBackground(info: BillingParamsInfo?) {
        if (info?.isSelect == true) {
            setBackgroundResource(R.drawable.recharge_item_selected)
        } else {
            setBackgroundResource(R.drawable.recharge_item_default)
        }
    }

}
