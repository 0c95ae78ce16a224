package com.obvenor.drama.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/** The app's text view: a TextView that takes one of the design text styles (size and weight). */
open class DramaTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    enum class DramaStyle(val sizeSp: Float, val bold: Boolean) {
        SUBTITLE1(16f, true),
        SUBTITLE2(14f, true),
        BODY3(12f, false),
        TAG1(10f, true),
    }

    fun setDramaTextStyle(style: DramaStyle) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, style.sizeSp)
        val textStyle = if (style.bold) Typeface.BOLD else Typeface.NORMAL
        setTypeface(Typeface.create(typeface, textStyle), textStyle)
    }

    /** Weight 100..1000 as in CSS; 600 and above draw bold. */
    fun setFontWeight(weight: Int) {
        setTypeface(Typeface.create(typeface, if (weight >= 600) Typeface.BOLD else Typeface.NORMAL))
    }
}
