package com.obvenor.drama.view.recharge

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lib.data.BillingParamsInfo

/**
 * One row of the subscription repurchase list: the subscription row (RechargeOnlySubItemView) for
 * the offered gear, redrawn when its selection changes.
 */
class SubRepurchaseView(context: Context) : FrameLayout(context) {

    private val row = RechargeOnlySubItemView(context)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(row)
    }

    fun bindData(info: BillingParamsInfo) {
        row.bindItem(0, info)
        row.updateSelection(info)
    }

    fun updateSelect(info: BillingParamsInfo) {
        row.updateSelection(info)
    }
}
