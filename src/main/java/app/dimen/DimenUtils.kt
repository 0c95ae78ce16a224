package app.dimen

import android.content.Context
import android.content.res.Resources

/**
 * dp to pixels, under the names the views call it by. Whole pixels are rounded to the nearest;
 * without a context the screen's density is used.
 */
object DimenUtils {

    private fun density(context: Context?): Float =
        (context?.resources ?: Resources.getSystem()).displayMetrics.density

    private fun px(context: Context?, dp: Number): Int = Math.round(dp.toFloat() * density(context))

    @JvmStatic fun dp(dp: Number): Int = px(null, dp)
    @JvmStatic fun dp(context: Context?, dp: Number): Int = px(context, dp)
    @JvmStatic fun dpToPx(dp: Number): Int = px(null, dp)
    @JvmStatic fun dpToPx(context: Context?, dp: Number): Int = px(context, dp)
    @JvmStatic fun dp2px(dp: Number): Int = px(null, dp)
    @JvmStatic fun dp2px(context: Context?, dp: Number): Int = px(context, dp)
    @JvmStatic fun dip2px(context: Context?, dp: Number): Int = px(context, dp)
    @JvmStatic fun dipToPx(context: Context?, dp: Number): Int = px(context, dp)
    @JvmStatic fun dipIntToPx(dp: Int): Int = px(null, dp)
    @JvmStatic fun dipIntToPx(context: Context?, dp: Int): Int = px(context, dp)
    @JvmStatic fun toPx(context: Context?, dp: Number): Int = px(context, dp)
    @JvmStatic fun dpToPxInt(dp: Number): Int = px(null, dp)
    @JvmStatic fun dpToPxInt(context: Context?, dp: Number): Int = px(context, dp)
    @JvmStatic fun dpToPxAlt(context: Context?, dp: Number): Int = px(context, dp)

    /** dp to pixels without rounding. */
    @JvmStatic fun dpFloat(dp: Number): Float = dp.toFloat() * density(null)
    @JvmStatic fun dpToPxFloat(context: Context?, dp: Number): Float = dp.toFloat() * density(context)
}
