/*
 * Shows a product button with a label and an optional tips line from an inflated layout. Callers
 * show or hide the whole button while optionally changing its label, and set the tips text
 * separately.
 */
package com.obvenor.drama.membership.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewMembershipProductBtnBinding

class MembershipProductBtnView : ConstraintLayout {

    private var binding: ViewMembershipProductBtnBinding? = null

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initBinding()
    }

    constructor(context: Context) : this(context, null)

    private fun initBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_membership_product_btn,
            this,
            true
        )
    }

    /**
     * An empty text keeps the current label. Hiding uses GONE, so the button takes no layout
     * space.
     */
    fun setVisibleWithText(visible: Boolean, text: String = "") {
        if (visible) {
            visibility = View.VISIBLE
            if (!TextUtils.isEmpty(text)) {
                binding?.tvBtnText?.text = text
            }
        } else {
            visibility = View.GONE
        }
    }

    fun setTipsText(tips: String) {
        if (!TextUtils.isEmpty(tips)) {
            binding?.tvTips?.visibility = View.VISIBLE
            binding?.tvTips?.text = tips
        } else {
            // INVISIBLE rather than GONE keeps the tips line's space, so the surrounding layout
            // does not shift when the tips are cleared.
            binding?.tvTips?.visibility = View.INVISIBLE
        }
    }
}
