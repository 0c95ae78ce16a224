/*
 * Carries optional text styling values, where null means the value was not given, plus a non-null
 * text gravity that defaults to Center. Colors and flags are exposed as given. The sizes corner
 * radius, shadow radius and outline width are converted from dp to whole pixels through
 * ConversionUtils.dpToPx with a Context from the caller. createShadow builds on getShadowRadiusPx
 * and returns a Size only when the shadow is enabled, has a color and has a positive pixel radius.
 */
package ads.rendering.params

import android.content.Context
import app.util.ConversionUtils
import io.bidmachine.rendering.model.FontStyleType
import io.bidmachine.rendering.model.HorizontalGravity

class TextStyleParams(
    styleParams: StyleParams? = null,
    textColor: Int? = null,
    visible: Boolean? = null,
    italic: Boolean? = null,
    lineSpacing: Float? = null,
    textSize: Float? = null,
    fontStyle: FontStyleType? = null,
    shadowEnabled: Boolean? = null,
    shadowRadius: Float? = null,
    shadowColor: Int? = null,
    /** Pre-resolved color. When null, [textColor] is used as [resolvedColor]. */
    resolvedColorOverride: Int? = null,
    backgroundColor: Int? = null,
    padding: Padding? = null,
    cornerRadius: Float? = null,
    outlineColor: Int? = null,
    outlineWidth: Float? = null,
    textGravity: HorizontalGravity = DEFAULT_GRAVITY
) {

    val styleParams: StyleParams? = styleParams
    val textColor: Int? = textColor
    /** The override color if one was given, otherwise textColor. */
    val resolvedColor: Int? = resolvedColorOverride ?: textColor
    val visible: Boolean? = visible
    val italic: Boolean? = italic
    val lineSpacing: Float? = lineSpacing
    val textSize: Float? = textSize
    val fontStyle: FontStyleType? = fontStyle
    val shadowEnabled: Boolean? = shadowEnabled
    val shadowRadius: Float? = shadowRadius
    val shadowColor: Int? = shadowColor
    val backgroundColor: Int? = backgroundColor
    val padding: Padding? = padding
    val cornerRadius: Float? = cornerRadius
    val outlineColor: Int? = outlineColor
    val outlineWidth: Float? = outlineWidth
    val textGravity: HorizontalGravity = textGravity

    fun createShadow(context: Context): Size? {
        // shadowEnabled is compared with true, so null counts as off, and a missing shadowColor
        // also produces no shadow.
        if (shadowEnabled == true && shadowColor != null) {
            val shadowRadiusPx = getShadowRadiusPx(context)
            // A radius that converts to 0 px, such as shadowRadius 0f, gives null rather than a
            // Size.
            if (shadowRadiusPx != null && shadowRadiusPx > 0) {
                return Size(shadowRadiusPx, shadowColor)
            }
        }
        return null
    }

    /** Returns text color or [default] when null. */
    fun getTextColorOrDefault(default: Int = 0): Int = textColor ?: default

    /** Returns corner radius in pixels; [default] when null. */
    fun getCornerRadius(context: Context, default: Int = 0): Int {
        // The default is returned as is and is not converted from dp, unlike cornerRadius.
        return cornerRadius?.let { ConversionUtils.dpToPx(context, it) } ?: default
    }

    /** Returns shadow radius in pixels or null. */
    fun getShadowRadiusPx(context: Context): Int? {
        return shadowRadius?.let { ConversionUtils.dpToPx(context, it) }
    }

    /** Returns outline width in pixels or null. */
    fun getOutlineWidthPx(context: Context): Int? {
        return outlineWidth?.let { ConversionUtils.dpToPx(context, it) }
    }

    companion object {
        /**
         * Used as the constructor default for textGravity, so text is centered unless another
         * gravity is passed.
         */
        val DEFAULT_GRAVITY: HorizontalGravity = HorizontalGravity.Center
    }
}
