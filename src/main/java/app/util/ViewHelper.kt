/*
 * Exposes view utilities as static methods that Java callers can reach through @JvmStatic on a
 * stateless singleton. Most methods forward their arguments unchanged to
 * io.bidmachine.util.ViewUtilsKt and return its result.
 */
package app.util

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import io.bidmachine.util.ViewUtilsKt

object ViewHelper {
    @JvmStatic
    fun isVisibleView(view: View): Boolean {
        return ViewUtilsKt.isVisible(view)
    }

    @JvmStatic
    fun refreshView(view: View?) {
        ViewUtilsKt.invalidate(view)
    }

    @JvmStatic
    fun isZero(value: Int): Boolean {
        return value == 0
    }

    // Applies insets for the system bars and the display cutout.
    @JvmStatic
    fun applyFullscreenInsets(view: View) {
        // The two inset type masks are merged with a bitwise or into one int, which applyInsets
        // passes on unchanged.
        applyInsets(view, WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
    }

    @JvmStatic
    fun applyInsets(view: View, insets: Int) {
        ViewUtilsKt.applyInsets(view, insets)
    }

    @JvmStatic
    fun resolveView(view: View): View {
        return ViewUtilsKt.removeFromParent(view)
    }

    @JvmStatic
    fun matchParentLayoutParams(): ViewGroup.LayoutParams {
        // Each call builds a new instance, so one caller's changes don't affect another's.
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    @JvmStatic
    fun addToContainer(container: ViewGroup, view: View, layoutParams: ViewGroup.LayoutParams?) {
        ViewUtilsKt.addToContainer(container, view, layoutParams)
    }

    @JvmStatic
    fun positionView(view: View?) {
        ViewUtilsKt.bringToFront(view)
    }

    @JvmStatic
    fun requestLayoutView(view: View): Unit? {
        // The Unit? return type is passed through from the library call, so Java callers receive a
        // nullable kotlin.Unit instead of void.
        return ViewUtilsKt.requestLayout(view)
    }
}
