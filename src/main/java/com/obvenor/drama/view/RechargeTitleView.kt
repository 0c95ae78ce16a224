package com.obvenor.drama.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.util3.dipIntToPx

/**
 * Section header row of the recharge list ("VIP", "Coins"). A header below other rows gets space
 * above it; the membership header is drawn in the theme's accent.
 */
class RechargeTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private val defaultTextColor = currentTextColor

    init {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textSize = 14f
        setTypeface(typeface, Typeface.BOLD)
    }

    /**
     * @param hasSpaceAbove false only for a header in the first row
     * @param themeTitle true for the membership (subscription) header
     */
    fun bindTitle(title: String, hasSpaceAbove: Boolean, themeTitle: Boolean) {
        text = title
        setPaddingRelative(0, if (hasSpaceAbove) dipIntToPx(16) else 0, 0, dipIntToPx(8))
        setTextColor(if (themeTitle) 0xFFFF6D42.toInt() else defaultTextColor)
    }
}
