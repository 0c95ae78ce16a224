package app.util3

import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat
import appcontext.AppContextHolder
import java.util.Locale

/**
 * Theme and layout-direction questions the views ask: dark mode (the app's current night
 * configuration), right-to-left layout (the current locale), light navigation-bar icons, and
 * corner radii for GradientDrawable.
 */
object ThemeHelper {

    @JvmField
    val instance: ThemeHelper = this

    @JvmField
    val shared: ThemeHelper = this

    @JvmStatic
    fun isDarkMode(): Boolean {
        if (!AppContextHolder.isInitialized()) return false
        val uiMode = AppContextHolder.getContext().resources.configuration.uiMode
        return uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /** The dark variant of a two-style resource is in use. */
    @JvmStatic
    fun isAlternateStyle(): Boolean = isDarkMode()

    @JvmStatic
    fun isRtlLayout(): Boolean =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun isRtl(): Boolean = isRtlLayout()

    /** Light (dark-icon) navigation bar on [window] when [light] is true. */
    @JvmStatic
    fun setLightNavigationBar(light: Boolean, window: Window?) {
        window ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = light
        }
    }

    @JvmStatic
    fun lightNavigationBar(light: Boolean, window: Window?) = setLightNavigationBar(light, window)

    /**
     * The eight radii of GradientDrawable.cornerRadii from the four corners, top-left, top-right,
     * bottom-right, bottom-left; mirrored left to right in a right-to-left layout.
     */
    @JvmStatic
    fun cornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): FloatArray =
        if (isRtlLayout()) {
            floatArrayOf(topRight, topRight, topLeft, topLeft, bottomLeft, bottomLeft, bottomRight, bottomRight)
        } else {
            floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        }

    @JvmStatic
    fun getCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) =
        cornerRadii(topLeft, topRight, bottomRight, bottomLeft)

    fun createCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) =
        cornerRadii(topLeft, topRight, bottomRight, bottomLeft)
}
