/*
 * Shows one subscription option as a fixed-height row. bindSubInfo stores the SubInfo, puts its
 * title text on I, picks an icon for O from the platform type, and sets the action label on l. The
 * click handler is installed in the constructor but reads the stored subInfo and l's current text
 * only when clicked. Those values go to onCancelSubscribe or onSubscribe, so bindSubInfo should
 * run before any click.
 */
package com.obvenor.drama.subscribe

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.dialog.cancel.SubscribeClickListener
import app.util3.dipIntToPx
import com.lib.data.SubInfo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewMultiSubscribeItemBinding

class MultiSubscribeItemView : ConstraintLayout{

    /**
     * Filled by the inflate in the constructor, with the layout attached to this view, and every
     * later use goes through ?.
     */
    var binding : ViewMultiSubscribeItemBinding?=null
    /**
     * Only bindSubInfo sets this. A click before binding sends null platform type and product id
     * and takes the subscribe branch, because isVip == 1 is false for null.
     */
    var subInfo: SubInfo?=null
    /**
     * Only the listener-taking constructor sets this. A view built from attributes keeps null, so
     * its clicks only reach the tracking call.
     */
    var subscribeListener : SubscribeClickListener ?=null

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * The delegated constructor installs the click handler before this assignment runs. That still
     * works because the handler reads the field at click time.
     */
    constructor(context: Context, subscribe:SubscribeClickListener?) : this(context, null, 0) {
        this.subscribeListener = subscribe
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_multi_subscribe_item,
            this,
            true
        )

        background = resources.getDrawable(R.drawable.subscribe_popup_bg)
        // Inside ConstraintLayout, LayoutParams resolves to ConstraintLayout.LayoutParams, giving
        // full width and a height of 64dp converted to pixels.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dipIntToPx(64))

        binding?.l?.setOnClickListener {v->
            // An active (not cancelled) VIP subscription gets the cancel callback, all others the
            // subscribe one, as on the single card
            if (subInfo?.isCancelSub != 1 && subInfo?.isVip == 1) {
                subscribeListener?.onCancelSubscribe(
                    subInfo?.subscribePlatformType,
                    subInfo?.productId,
                    binding?.l?.text.toString()
                )
            } else {
                subscribeListener?.onSubscribe(
                    subInfo?.subscribePlatformType,
                    subInfo?.productId,
                    binding?.l?.text.toString()
                )
            }
            // Runs after either branch, even when no listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }



    }

    /**
     * On a reused row this replaces subInfo, so later clicks follow the newest data.
     */
    fun bindSubInfo(subInfo: SubInfo?) {
        this.subInfo = subInfo
        binding?.I?.text = subInfo?.subscribeTitleContent
        val type = subInfo?.subscribePlatformType
        when {
            // Type 1 gets icon_gp and type 2 gets subscribe_ic_half. Types 3 and 4, any other
            // value and null all get subscribe_ic_pat.
            type == 1 -> {
                binding?.O?.setImageDrawable(resources.getDrawable(R.drawable.icon_gp))
            }
            type == 2 -> {
                binding?.O?.setImageDrawable(resources.getDrawable(R.drawable.subscribe_ic_half))
            }
            type == 3 -> {
                binding?.O?.setImageDrawable(resources.getDrawable(R.drawable.subscribe_ic_pat))
            }
            type == 4 -> {
                binding?.O?.setImageDrawable(resources.getDrawable(R.drawable.subscribe_ic_pat))
            }
            else -> {
                binding?.O?.setImageDrawable(resources.getDrawable(R.drawable.subscribe_ic_pat))
            }
        }

        // Uses the same test as the click handler, so the label matches the callback. For example,
        // isVip 1 with isCancelSub 0 gives the cancel label, and isCancelSub 1 gives the goto
        // label.
        var buttonText = if (subInfo?.isCancelSub != 1 && subInfo?.isVip == 1) {
            resources.getString(R.string.drama_multi_subscribe_subtitle_cancel_btn)
        } else {
            resources.getString(R.string.drama_multi_subscribe_subtitle_goto_btn)
        }

        // Measured at the paint's current size, which on a reused row is the size set by the
        // previous bind. A null binding gives 0, which leads to the 12F branch.
        val textWidth = binding?.l?.paint?.measureText(buttonText)?: 0F

        // Shrink the button text when it does not fit the button width
        if (textWidth + dipIntToPx(12) > dipIntToPx(88)) {
            binding?.l?.textSize = 7F
        } else {
            binding?.l?.textSize = 12F
        }
        binding?.l?.text = buttonText
    }
}
