package app.util

import android.content.Context
import kotlin.math.roundToInt

/**
 * Unit and collection helpers of the bundled ad renderer.
 */
object ConversionUtils {

    /** dp to whole pixels at the context's screen density. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    /** A 0..1 fraction onto 0..max; values outside 0..1 are clamped. */
    @JvmStatic
    fun scaleToRange(fraction: Float, max: Float): Float = fraction.coerceIn(0f, 1f) * max

    /** Adds the entries of source, when there is one. */
    @JvmStatic
    fun <K, V> putAll(target: MutableMap<K, V>, source: Map<K, V>?) {
        if (source != null) target.putAll(source)
    }

    /** Adds the items of source, when there is one. */
    @JvmStatic
    fun <T> addAll(target: MutableCollection<T>, source: Collection<T>?) {
        if (source != null) target.addAll(source)
    }
}
