/*
 * Maps the rendering model's ScaleType onto Android ImageView scale types. Null and None both map
 * to null, so no ImageView scale type is chosen.
 */
package ads.rendering.params

import android.widget.ImageView
import io.bidmachine.rendering.model.ScaleType

internal fun ScaleType?.toImageViewScaleType(): ImageView.ScaleType? = when (this) {
    null, ScaleType.None -> null
    ScaleType.ToFill -> ImageView.ScaleType.FIT_XY
    ScaleType.AspectFill -> ImageView.ScaleType.CENTER_CROP
    // For example, AspectFit becomes CENTER_INSIDE, so the whole image fits inside the view
    // without cropping.
    ScaleType.AspectFit -> ImageView.ScaleType.CENTER_INSIDE
}
