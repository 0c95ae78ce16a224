package util

import android.content.Context
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/**
 * dp to whole pixels at this context's screen density.
 */
fun Context.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).roundToInt()

/**
 * A color resource resolved against this context's theme.
 */
fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
