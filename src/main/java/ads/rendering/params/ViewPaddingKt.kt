/*
 * Applies a Padding, given in dp, to a View by converting each side to pixels with the view's
 * context.
 */
package ads.rendering.params

import android.view.View
import app.util.ConversionUtils

internal fun View.applyPadding(padding: Padding?) {
    // Null padding returns early and leaves the view's current padding unchanged.
    padding ?: return
    val density = context
    this.setPadding(
        ConversionUtils.dpToPx(density, padding.left),
        ConversionUtils.dpToPx(density, padding.top),
        ConversionUtils.dpToPx(density, padding.right),
        ConversionUtils.dpToPx(density, padding.bottom)
    )
}
