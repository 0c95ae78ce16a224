/*
 * Shows an introduction text that collapses to a fixed number of lines, with a white expand link
 * at the end, and expands to its full length when clicked. setIntroduce first sets the full text.
 * A posted check then reads the finished layout: if the last line was ellipsized, it limits
 * maxLines and calls ellipsizeText. That method rebuilds the text as the whole visible lines, a
 * width-trimmed last line, "..." and the link. A click shows the full text and then calls the
 * listener, while fold repeats the collapse using the stored introduceText.
 */
package com.obvenor.drama.view.reserve

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.obvenor.drama.R
import androidx.core.view.doOnLayout as afterFirstLayout

/**
 * 展开的文本
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The leading space keeps the link apart from the "..." that is appended just before it.
     */
    private val expandText: String = " " + context.getString(R.string.expand)
    private var introduceText: CharSequence = ""
    private var toggleExpandListener: (() -> Unit)? = null

    private lateinit var expandSpan: SpannableString

    /**
     * Used as the collapsed maxLines and, minus one, as the index of the last visible line.
     */
    private var maxCollapsedLines = 5

    init {
        isClickable = true

        setPadding(0, this.paddingTop, 0, this.paddingBottom)
        includeFontPadding = false
        createExpandSpan()
        setOnClickListener { onExpandClicked() }
    }

    private fun createExpandSpan() {
        val spanExpand = SpannableString(expandText)
        spanExpand.setSpan(
            ForegroundColorSpan(Color.WHITE),
            0,
            spanExpand.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        expandSpan = spanExpand
    }

    private fun showFullText() {
        maxLines = Int.MAX_VALUE
        text = introduceText
    }

    private fun ellipsizeText() {
        val textLayout = layout ?: return
        // With 5 collapsed lines this is the start of line index 4. The first four lines are kept
        // whole and only the fifth is rebuilt.
        val textVisibleEndIndex = textLayout.getLineStart(maxCollapsedLines - 1)
        // This is the room left for the last line's characters. For example, a width of 300 px, a
        // 60 px link and a 20 px "..." leave 220 px.
        val maxTextWidth =
            width - paddingLeft - paddingRight - paint.measureText(expandText) - paint.measureText(
                "..."
            )

        var lineText = ""
        var curWidth = 0f
        // Adds characters one at a time until their summed width would pass maxTextWidth. The
        // character that overflows, and everything after it, is dropped.
        for (index in textVisibleEndIndex..<introduceText.length) {
            val oneChar = introduceText[index].toString()
            curWidth += paint.measureText(oneChar)
            if (curWidth > maxTextWidth) {
                break
            } else {
                lineText += oneChar
            }
        }

        val span = SpannableStringBuilder()
        span.append(introduceText.subSequence(0, textVisibleEndIndex))
        span.append(lineText)
        span.append("...")
        span.append(expandSpan)

        text = span
    }

    private fun onExpandClicked() {
        showFullText()
        toggleExpandListener?.invoke()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Before a layout exists, super's measurement stands. Afterwards the width is forced to
        // the spec size while the measured height is kept.
        layout ?: return

        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, measuredHeight)
    }

    fun setIntroduce(introduce: CharSequence?) {
        if (introduce?.isNotEmpty() == true) {
            visibility = VISIBLE
        } else {
            visibility = GONE
            return
        }

        introduceText = introduce
        // The full text is set first so that the posted check can see whether the layout had to
        // ellipsize it.
        text = introduce
        // 设置文本后, 在post中根据布局结果判断是否需要折叠
        post {
            // 已完成测量
            if (width > 0) {
                val textVisibleEndIndex = layout.lineCount - 1
                // Truncation is detected from the ellipsis count of the last laid-out line, so it
                // depends on maxLines and ellipsize already limiting the layout.
                if (layout.getEllipsisCount(textVisibleEndIndex) > 0) {
                    // 需要裁剪字符, 显示展开按钮
                    maxLines = maxCollapsedLines
                    ellipsizeText()
                } else {
                    // 不需要裁剪字符, 不显示展开按钮
                    maxLines = Int.MAX_VALUE
                    text = introduceText
                }
            }
        }
    }

    /** Folds the text back to its collapsed lines, with the expand link again. */
    fun fold() {
        // This is set before setIntroduce so that the layout read by its posted check is limited
        // to the collapsed lines.
        maxLines = maxCollapsedLines
        setIntroduce(introduceText)
    }

    fun setToggleExpandListener(mListener: () -> Unit) {
        toggleExpandListener = mListener
    }
}
