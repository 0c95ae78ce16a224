/*
 * Holds a view and a padding flag for the library's ViewSizeResolver, which does the measuring.
 */
package app.size

import android.view.View
import coil.size.ViewSizeResolver

internal class ViewSizeResolverImpl<T : View>(
    override val view: T,
    override val subtractPadding: Boolean
) : ViewSizeResolver<T> {

    override fun equals(other: Any?) = this === other ||
        other is ViewSizeResolverImpl<*> &&
        view == other.view &&
        subtractPadding == other.subtractPadding

    /**
     * The hash combines the view and the flag with a multiplier of 31, in step with equals.
     */
    override fun hashCode() = view.hashCode() * 31 + subtractPadding.hashCode()
}
