package app.size

import android.view.View
import coil.size.ViewSizeResolver

/**
 * Create a [ViewSizeResolver] that wraps the passed in [view]. Optionally, padding will be
 * included in the size calculation if [subtractPadding] is false.
 */
fun <T : View> ViewSizeResolver(view: T, subtractPadding: Boolean = true): ViewSizeResolver<T> {
    // Padding is subtracted by default, and the returned resolver keeps the view reference.
    return ViewSizeResolverImpl(view, subtractPadding)
}
