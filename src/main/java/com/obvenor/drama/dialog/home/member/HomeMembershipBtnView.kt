/*
 * Inflates its button layout once, attached to itself, and offers setters for the main label and
 * an optional tips line. Both constructors reach the two-argument one.
 */
package com.obvenor.drama.dialog.home.member

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewHomeMembershipBtnBinding

class HomeMembershipBtnView : ConstraintLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding()
    }

    private var binding: ViewHomeMembershipBtnBinding? = null

    private fun inflateBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.view_home_membership_btn,
            this,
            true
        )
    }

    /**
     * Hiding makes the whole view GONE. Showing with empty text keeps the previous label.
     */
    fun showText(show: Boolean, text: String) {
        if (show) {
            setVisibility(View.VISIBLE)
            if (!TextUtils.isEmpty(text)) {
                binding?.tvText?.text = text
            }
        } else {
            setVisibility(View.GONE)
        }
    }

    /**
     * Empty tips hide the tips view instead of showing blank text.
     */
    fun setTipsText(tips: String) {
        if (!TextUtils.isEmpty(tips)) {
            binding?.tvTips?.visibility = View.VISIBLE
            binding?.tvTips?.text = tips
        } else {
            binding?.tvTips?.visibility = View.GONE
        }
    }
}
