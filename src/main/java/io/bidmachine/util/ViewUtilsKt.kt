package io.bidmachine.util

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

/** View helpers that app.util.ViewHelper forwards to. */
object ViewUtilsKt {
    @JvmStatic
    fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE

    @JvmStatic
    fun invalidate(view: View?) {
        view?.invalidate()
    }

    /** Pads the view by the insets of the given WindowInsets.Type flags (API 30+). */
    @JvmStatic
    fun applyInsets(view: View, insetTypes: Int) {
        view.setOnApplyWindowInsetsListener { v, windowInsets ->
            val insets = windowInsets.getInsets(insetTypes)
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            WindowInsets.CONSUMED
        }
        view.requestApplyInsets()
    }

    /** Takes the view out of its parent, if it has one, and returns it. */
    @JvmStatic
    fun removeFromParent(view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    @JvmStatic
    fun addToContainer(container: ViewGroup, view: View, layoutParams: ViewGroup.LayoutParams?) {
        removeFromParent(view)
        if (layoutParams != null) container.addView(view, layoutParams) else container.addView(view)
    }

    @JvmStatic
    fun bringToFront(view: View?) {
        view?.bringToFront()
    }

    @JvmStatic
    fun requestLayout(view: View): Unit? = view.requestLayout()
}
