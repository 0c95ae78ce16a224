package com.obvenor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lib.data.BillingParamsInfo

/**
 * Base of the product rows of the recharge lists. The adapters bind a row with bindData and redraw
 * its selection with refreshSelect; the row views name these steps differently, so each step has
 * its names here and the base passes it on to all of them (empty by default).
 */
abstract class BaseRechargeItemView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** Shows the product at this position. */
    open fun bindData(position: Int, info: BillingParamsInfo?) {
        bindItem(position, info)
    }

    open fun bindItem(position: Int, info: BillingParamsInfo?) {}

    /** Redraws the selected or unselected state of the row for this product. */
    open fun refreshSelect(info: BillingParamsInfo?) {
        updateSelection(info)
        updateSelectionBackground(info)
        updateBackground(info)
    }

    open fun updateSelection(info: BillingParamsInfo?) {}

    open fun updateSelectionBackground(info: BillingParamsInfo?) {}

    open fun updateBackground(info: BillingParamsInfo?) {}

    /** The row's title text, when it has one. */
    open fun getTitleView(): TextView? = null

    /** The row's price text, when it has one. */
    open fun getPriceView(): TextView? = null
}
