/*
 * Outlines text by running TextView's own onDraw twice. The first pass uses the view's paint in
 * stroke style with the outline width and stroke color; the second uses fill style with the
 * original colors. strokePaint carries the outline color and width, and both are reread from
 * resources on every draw.
 */
package com.obvenor.drama.uiwidget

import app.dimen.DimenUtils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import com.obvenor.drama.R

class StrokeTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {
    val strokePaint: Paint
    val fillPaint: Paint

    init {
        strokePaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = DimenUtils.dpToPxFloat(context, 2f)
            color = resources.getColor(R.color.stroke_text_stroke)
            isAntiAlias = true
        }
        fillPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        val textColorList = textColors
        val textColor = textColorList.defaultColor
        strokePaint.color = resources.getColor(R.color.stroke_text_stroke)
        strokePaint.strokeWidth = DimenUtils.dpToPxFloat(context, 2f)
        fillPaint.color = textColor

        // 绘制描边
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokePaint.strokeWidth
        this.setTextColor(strokePaint.color)
        super.onDraw(canvas)

        // 绘制填充部分
        paint.style = Paint.Style.FILL
        // Restoring the saved ColorStateList, rather than one color, keeps state-dependent text
        // colors for the fill pass.
        this.setTextColor(textColorList)
        super.onDraw(canvas)
    }
}
