package com.obvenor.drama.uiwidget

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.cos
import kotlin.math.sin

/**
 * TextView whose text can be painted with a linear gradient (gold for members by default) or
 * plainly. The angle follows GradientDrawable's: 0 runs left to right, 90 bottom to top.
 */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var useGradient = false
    private var startColor = Color.parseColor("#FFFFE7B8")
    private var endColor = Color.parseColor("#FFE2A652")
    private var angle = 0f

    fun setUseGradient(use: Boolean) {
        useGradient = use
        applyShader(width, height)
        invalidate()
    }

    /** Paints the text with this gradient from now on. */
    fun setGradientColors(startColor: Int, endColor: Int, angle: Float) {
        this.startColor = startColor
        this.endColor = endColor
        this.angle = angle
        setUseGradient(true)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyShader(w, h)
    }

    private fun applyShader(w: Int, h: Int) {
        paint.shader = if (useGradient && w > 0 && h > 0) {
            val rad = Math.toRadians(angle.toDouble())
            val dx = (cos(rad) * w / 2).toFloat()
            val dy = (-sin(rad) * h / 2).toFloat()
            val cx = w / 2f
            val cy = h / 2f
            LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, startColor, endColor, Shader.TileMode.CLAMP)
        } else {
            null
        }
    }
}
