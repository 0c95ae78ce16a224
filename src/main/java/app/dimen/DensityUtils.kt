package app.dimen

import android.content.Context

/** [DimenUtils] under the name some Java views import (Java has no import aliases). */
object DensityUtils {
    @JvmStatic fun dip2px(context: Context?, dp: Number): Int = DimenUtils.dip2px(context, dp)
    @JvmStatic fun dp2px(context: Context?, dp: Number): Int = DimenUtils.dp2px(context, dp)
}
