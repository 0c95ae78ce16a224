package util

import android.content.res.Resources
import kotlin.math.roundToInt

/** dp to whole pixels at the screen's density. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/** dp to pixels at the screen's density. */
fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density
