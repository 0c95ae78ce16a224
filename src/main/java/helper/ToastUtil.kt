package helper

import android.graphics.Color
import android.graphics.Paint

/**
 * The moving line of ProgressBarLoadingView: its paint, colour and length. Each animation frame
 * widens the line from the centre towards the full view width and fades it out as it grows.
 */
class ToastUtil {
    private val linePaint = Paint()
    private var maxLength = 0f
    private var lineLength = 0f
    private var lineColor = Color.WHITE

    fun getPaint(): Paint = linePaint

    fun setMaxLength(length: Float) {
        maxLength = length
    }

    fun getMaxLength(): Float = maxLength

    fun setLineLength(length: Float) {
        lineLength = length
    }

    fun getLineLength(): Float = lineLength

    fun setColor(color: Int) {
        lineColor = color
    }

    fun getColor(): Int = lineColor

    /** Length at this point of the cycle: from the starting length at 0 to the full width at 1. */
    fun updateLineLength(viewWidth: Float, value: Float) {
        lineLength = maxLength + (viewWidth - maxLength) * value
    }

    /** The line's colour, fading from opaque at 0 to transparent at 1. */
    fun updatePaint(viewWidth: Float, value: Float) {
        val alpha = (Color.alpha(lineColor) * (1f - value)).toInt().coerceIn(0, 255)
        linePaint.color = Color.argb(alpha, Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor))
    }
}
