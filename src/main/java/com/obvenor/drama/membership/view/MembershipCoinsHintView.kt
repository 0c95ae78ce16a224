/*
 * Shows a coin-deduction message with a checkbox and reports whether the box is ticked. bindData
 * decides visibility from the message text, presets the checkbox, and picks padding, background
 * and check drawable by type. The checkbox listener mirrors every state change into a private flag
 * that isCoinsChecked reads, and that method answers false whenever the view is gone.
 */
package com.obvenor.drama.membership.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.util3.dipIntToPx
import com.lib.data.membership.CoinsExchangeSubVo
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewMembershipCoinsHintBinding

class MembershipCoinsHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) :
    ConstraintLayout(context, attrs, defStyle) {
    private var binding: ViewMembershipCoinsHintBinding? = null
    private var coinsVo: CoinsExchangeSubVo? = null
    private var checked: Boolean = false

    init {
        initViews()
    }

    private fun initViews() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_membership_coins_hint,
            this,
            true
        )
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackground(resources.getDrawable(R.drawable.bg_ltr_rounded_border_solid_translucent_4386e3_8))
        // When bindData changes isChecked in code and the state actually changes, this listener
        // runs too, so checked stays in step with the box and the click tracker is also called.
        binding?.checkBox?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            XlogUtils.d("CoinsHintView", "Checkbox checked: $isChecked")
            checked= isChecked
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        })
    }

    fun bindData(coinsExchangeSubVo: CoinsExchangeSubVo?, type: Int) {
        this.coinsVo = coinsExchangeSubVo
        // The view is visible only when the text is non-empty, so a null vo or null text hides it.
        if ((coinsExchangeSubVo?.memberCenterCoinsDeductionText?.length ?: 0) > 0) {
            visibility = VISIBLE
        } else {
            visibility = GONE
        }
        binding?.messageText?.text =
            coinsExchangeSubVo?.memberCenterCoinsDeductionText
        // Only the value 1 presets the box as ticked; any other value, or a null vo, unticks it.
        val selected = coinsExchangeSubVo?.isSelectCoinsDeductionCheckBox == 1
        binding?.checkBox?.isChecked = selected
        // types 1 and 2 use the dialog check style; type 2 also drops padding and background
        if (type != 1 && type != 2) {
            setPaddingRelative(dipIntToPx(0), dipIntToPx(0), dipIntToPx(10), dipIntToPx(0))
            setBackground(resources.getDrawable(R.drawable.bg_ltr_rounded_border_solid_translucent_4386e3_8))
            binding?.checkBox?.buttonDrawable = (resources.getDrawable(R.drawable.check_selected_new_style))
        } else {
            // Type 2 removes the padding and background set in initViews. Type 1 keeps the same
            // 10dp end padding and background as the other types and differs only in the check
            // drawable.
            if (type == 2) {
                setPaddingRelative(0, 0, 0, 0)
                setBackground(null)
            } else {
                setPaddingRelative(dipIntToPx(0), dipIntToPx(0), dipIntToPx(10), dipIntToPx(0))
                setBackground(resources.getDrawable(R.drawable.bg_ltr_rounded_border_solid_translucent_4386e3_8))
            }
            binding?.checkBox?.buttonDrawable = (resources.getDrawable(R.drawable.check_selected_dialog))
        }
    }

    fun isCoinsChecked(): Boolean {
        // A hidden view never counts as ticked, even if its box was ticked before a bind with
        // empty text hid it.
        if (visibility == GONE) {
            return false
        }
        return checked
    }
}
