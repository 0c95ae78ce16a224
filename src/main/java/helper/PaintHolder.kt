package helper

import android.graphics.Paint

/** Holds the paint of ProgressBarLoadingView's fixed background line. */
class PaintHolder {
    private val holderPaint = Paint()

    fun getPaint(): Paint = holderPaint
}
