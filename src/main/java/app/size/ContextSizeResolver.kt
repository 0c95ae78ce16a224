/*
 * Sizes requests from the context's display metrics, which are read on each call rather than
 * cached. For example, a 1080 by 2400 screen gives 2400 by 2400.
 */
package app.size

import android.content.Context
import kotlin.math.max

internal class ContextSizeResolver(
    val context: Context,
) : SizeResolver {

    override suspend fun size(): Size {
        val displayMetrics = context.resources.displayMetrics
        // Square size using the longer edge of the display
        val edgeSize = px(max(displayMetrics.widthPixels, displayMetrics.heightPixels))
        return Size(edgeSize, edgeSize)
    }

    /**
     * Equality and the hash both depend only on the wrapped context.
     */
    override fun equals(other: Any?) = this === other || other is ContextSizeResolver && context == other.context

    override fun hashCode() = context.hashCode()
}
