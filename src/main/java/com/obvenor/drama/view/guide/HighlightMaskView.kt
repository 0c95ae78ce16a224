package com.obvenor.drama.view.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View

/**
 * Full-screen dim layer with a transparent round hole at ([holeCenterX], [holeCenterY]) of
 * [holeRadius] px, in this view's coordinates, so the view under the hole stays visible.
 */
class HighlightMaskView(
    context: Context,
    private val holeCenterX: Float,
    private val holeCenterY: Float,
    private val holeRadius: Float
) : View(context) {

    private val maskColor = Color.parseColor("#B3000000")
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    init {
        // CLEAR needs an offscreen buffer to punch through the dim layer only.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(maskColor)
        canvas.drawCircle(holeCenterX, holeCenterY, holeRadius, clearPaint)
    }
}
