/*
 * Turns the background described by BorderParams into a Drawable and sets it as a View's
 * background. bind first renders the source holder's content with replace=false, then the style
 * with replace=true. Each branch reduces to a bitmap, a plain color, a gradient or an image
 * resource, and every path that builds a drawable ends in applyDrawable. applyDrawable uses one
 * AtomicBoolean as a gate: draws with replace=false pass only until a draw with replace=true has
 * landed, and after that later calls are dropped. URL images are loaded through the
 * ImageRepository and reach BitmapCallback, which reapplies them through the same gate.
 */
package ad.overlay

import ad.rendering.repository.ImageRepository
import ads.rendering.params.BorderParams
import ads.rendering.params.ColorFill
import ads.rendering.params.Base64Content
import ads.rendering.params.GradientFill
import ads.rendering.params.Gradient
import ads.rendering.params.ErrorMessage
import ads.rendering.params.HtmlContent
import ads.rendering.params.ImageContent
import ads.rendering.params.IntValue
import ads.rendering.params.NamedSource
import ads.rendering.params.Resource
import ads.rendering.params.ScaledResource
import ads.rendering.params.SolidFill
import ads.rendering.params.SolidFill2
import ads.rendering.params.Stroke
import ads.rendering.params.UrlContent
import ads.rendering.params.XmlContent
import ads.rendering.params.toImageViewScaleType
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import app.util.ConversionUtils
import io.bidmachine.rendering.internal.j
import io.bidmachine.rendering.model.GradientType
import io.bidmachine.rendering.model.MediaSource
import io.bidmachine.rendering.model.ScaleType
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The gate flag belongs to the instance, so once a replacing draw has landed through this binder,
 * later bind or apply calls on it change nothing.
 */
class ImageBinder(
    private val context: Context,
    private val repository: ImageRepository,
    private val background: BorderParams
) {

    /**
     * False until a draw with replace=true passes applyDrawable; it is never set back, so after
     * that every further drawable is rejected.
     */
    private val drawableApplied = AtomicBoolean(false)

    /**
     * tint and stroke are forwarded unchanged to whichever renderer each step picks; because the
     * style step runs second, a synchronously resolved style replaces the source result, e.g. a
     * SolidFill2 red followed by a SolidFill blue leaves blue.
     */
    fun bind(view: View, tint: Int? = null, stroke: Stroke? = null) {
        // A null holder skips this step; source kinds other than the three matched below do
        // nothing, and any Throwable is swallowed so the style step still runs.
        background.getSourceHolder()?.let { holder ->
            try {
                when (val source = holder.getSource()) {
                    is NamedSource -> {
                        // The result may be null; applyBitmap then returns before the gate, so a
                        // later draw can still apply.
                        val bitmap: Bitmap? = AdOverlayTemplate.loadBitmap(source.getName())
                        applyBitmap(view = view, replace = false, bitmap = bitmap, tint = tint, stroke = stroke)
                    }
                    is SolidFill2 -> {
                        applyColorFill(
                            view = view,
                            replace = false,
                            color = source.getColor(),
                            tint = tint,
                            stroke = stroke
                        )
                    }
                    is ImageContent -> {
                        applyImage(
                            view = view,
                            replace = false,
                            image = source.getImage(),
                            tint = tint,
                            stroke = stroke
                        )
                    }
                }
            } catch (ignored: Throwable) {
            }
        }

        // After a style draw lands the flag is true, so a slower source result, such as a URL
        // bitmap arriving later via BitmapCallback with replace=false, is discarded.
        background.getStyle()?.let {
            try {
                when (it) {
                    is SolidFill -> {
                        applyColorFill(
                            view = view,
                            replace = true,
                            color = it.getColor(),
                            tint = tint,
                            stroke = stroke
                        )
                    }
                    is Resource -> {
                        applyImage(
                            view = view,
                            replace = true,
                            image = it.getImage(),
                            tint = tint,
                            stroke = stroke
                        )
                    }
                }
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Wraps the bitmap in ImageAssetContent with the converted scale type and optional tint and
     * stroke, then sends it through the gate; BitmapCallback also calls this for URL loads.
     */
    fun applyBitmap(
        view: View,
        replace: Boolean,
        bitmap: Bitmap?,
        scaleType: ScaleType? = null,
        tint: Int? = null,
        stroke: Stroke? = null
    ) {
        // A null bitmap ends the call without setting padding or touching the gate.
        bitmap ?: return
        val imageViewScaleType = scaleType.toImageViewScaleType()
        val resource = ImageAssetContent(bitmap)
        resource.setScaleType(imageViewScaleType)
        if (tint != null) {
            resource.setTintColor(tint)
        }
        // Padding with stroke width 6px and 2dp = 4px: left 6, top 2, right 6, bottom 10, so
        // content sits 4px above centre; padding is set even if the gate later rejects the
        // drawable.
        if (stroke != null) {
            resource.setStrokeWidth(stroke.getWidth())
            resource.setStrokeColor(stroke.getColor())
            // Keep the content inside the stroke, shifted by 2dp vertically
            view.setPadding(
                stroke.getWidth(),
                stroke.getWidth() - ConversionUtils.dpToPx(context, 2.0f),
                stroke.getWidth(),
                stroke.getWidth() + ConversionUtils.dpToPx(context, 2.0f)
            )
        }
        applyDrawable(view, replace, resource)
    }

    /**
     * Single exit for every renderer. compareAndSet(false, replace) passes while the flag is
     * false: replace=false leaves it false, replace=true flips it to true; once it is true the
     * call returns without touching the view.
     */
    fun applyDrawable(view: View, replace: Boolean, drawable: Drawable) {
        if (!drawableApplied.compareAndSet(false, replace)) {
            return
        }
        val opacity = background.getOpacity()
        // Opacity is scaled by ConversionUtils.scaleToRange against 255 and truncated to an Int
        // for Drawable's 0 to 255 alpha range.
        drawable.alpha = ConversionUtils.scaleToRange(opacity, 255f).toInt()
        // Bounds take the view's current size; before the view is laid out width and height are 0.
        drawable.setBounds(
            /* left = */ 0,
            /* top = */ 0,
            /* right = */ view.width,
            /* bottom = */ view.height
        )
        view.background = drawable
    }

    /**
     * Builds a j drawable from the color Int, passes tint and stroke to it, sets the same stroke
     * padding as applyBitmap and hands it to the gate.
     */
    fun applyColor(
        view: View,
        replace: Boolean,
        color: Int,
        tint: Int?,
        stroke: Stroke?
    ) {
        val shapeDrawable = j()
        shapeDrawable.lo(color)
        if (tint != null) {
            shapeDrawable.I(tint)
        }
        if (stroke != null) {
            shapeDrawable.ll(stroke.getWidth(), stroke.getColor())
            // Keep the content inside the stroke, shifted by 2dp vertically
            view.setPadding(
                stroke.getWidth(),
                stroke.getWidth() - ConversionUtils.dpToPx(context, 2.0f),
                stroke.getWidth(),
                stroke.getWidth() + ConversionUtils.dpToPx(context, 2.0f)
            )
        }
        applyDrawable(view, replace, shapeDrawable)
    }

    /**
     * IntValue goes to applyColor and GradientFill to applyGradient; any other value type leaves
     * the view untouched.
     */
    fun applyColorFill(
        view: View,
        replace: Boolean,
        color: ColorFill,
        tint: Int?,
        stroke: Stroke?
    ) {
        when (val colorValue = color.getValue()) {
            is IntValue -> {
                applyColor(
                    view = view,
                    replace = replace,
                    color = colorValue.getValue(),
                    tint = tint,
                    stroke = stroke
                )
            }
            is GradientFill -> {
                applyGradient(
                    view = view,
                    replace = replace,
                    gradient = colorValue.getGradient(),
                    tint = tint,
                    stroke = stroke
                )
            }
        }
    }

    /**
     * Converts the model's gradient type and orientation with the extension functions, builds a j
     * drawable over the gradient colors, and makes one extra call only for radial gradients before
     * tint, stroke and the gate.
     */
    fun applyGradient(
        view: View,
        replace: Boolean,
        gradient: Gradient,
        tint: Int?,
        stroke: Stroke?
    ) {
        val drawableGradientType = gradient.getType().toDrawableGradientType()
        val drawableGradientOrientation = gradient.getOrientation().toDrawableGradientOrientation()
        // Every color of the gradient is passed in the list.
        val shapeDrawable = j(drawableGradientOrientation, gradient.colors)
        shapeDrawable.RT(drawableGradientType)
        if (gradient.getType() == GradientType.Radial) {
            shapeDrawable.lO(unit = 2)
        }
        if (tint != null) {
            shapeDrawable.I(tint)
        }
        if (stroke != null) {
            shapeDrawable.ll(stroke.getWidth(), stroke.getColor())
            // Keep the content inside the stroke, shifted by 2dp vertically
            view.setPadding(
                stroke.getWidth(),
                stroke.getWidth() - ConversionUtils.dpToPx(context, 2.0f),
                stroke.getWidth(),
                stroke.getWidth() + ConversionUtils.dpToPx(context, 2.0f)
            )
        }
        applyDrawable(
            view = view,
            replace = replace,
            drawable = shapeDrawable
        )
    }

    /**
     * Base64 data is decoded in this call and applied at once, while a URL is loaded through the
     * repository and applied when the callback fires; the image's scale type travels with both.
     */
    fun applyImage(
        view: View,
        replace: Boolean,
        image: ScaledResource,
        tint: Int?,
        stroke: Stroke?
    ) {
        when (val value = image.getResource().getContent()) {
            is Base64Content -> {
                applyBitmap(
                    view = view,
                    replace = replace,
                    bitmap = AdOverlayTemplate.decodeBitmap(value.getBase64()),
                    scaleType = image.getScaleType(),
                    tint = tint,
                    stroke = stroke
                )
            }
            is UrlContent -> {
                // A URL that MediaSource cannot turn into a source yields null, and no load is
                // started.
                val imageSource: MediaSource? =
                    MediaSource.dramaboxapp.l(value.getUrl())
                if (imageSource != null) {
                    // The callback carries replace and the styling, so the later bitmap meets the
                    // same gate a synchronous draw would.
                    repository.load(
                        imageSource,
                        BitmapCallback(
                            view = view,
                            replace = replace,
                            scaleType = image.getScaleType(),
                            tint = tint,
                            stroke = stroke
                        )
                    )
                }
            }
            is HtmlContent -> {
            }
            is XmlContent -> {
            }
        }
    }

    /**
     * As an inner class it calls the enclosing binder's applyBitmap and so shares its
     * drawableApplied flag.
     */
    inner class BitmapCallback(
        view: View,
        private val replace: Boolean,
        private val scaleType: ScaleType?,
        private val tint: Int?,
        private val stroke: Stroke?
    ) : ImageRepository.Callback<Bitmap> {

        /**
         * Held weakly so a pending load does not keep the view reachable; if the view has been
         * collected the bitmap is dropped.
         */
        private val viewRef: WeakReference<View> = WeakReference(view)

        /**
         * Any Throwable while applying is swallowed, as in bind.
         */
        override fun onSuccess(successType: Bitmap) {
            try {
                val view: View? = viewRef.get()
                view?.let {
                    applyBitmap(
                        view = view,
                        replace = replace,
                        bitmap = successType,
                        scaleType = scaleType,
                        tint = tint,
                        stroke = stroke,
                    )
                }
            } catch (ignored: Throwable) {
            }
        }

        override fun onError(error: ErrorMessage) {
        }
    }
}
