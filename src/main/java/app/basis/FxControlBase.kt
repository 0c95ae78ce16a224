package app.basis

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import app.control.FloatViewHandle
import app.floating.FloatingXManager
import app.helper.FloatHelper
import app.touch.FxTouchInfo
import com.petterp.floatingx.assist.FxDisplayMode
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Shows a floating view over the app's activities: the configured view sits in a container added
 * to the content of the activity in front (only activities of activityClass, when one is set), and
 * moves to the next activity that resumes while it is showing.
 */
open class FxControlBase<F : FloatHelper, P>(helper: F, val provider: P?) : FloatViewHandle {
    private var config: FloatHelper = helper
    private var container: FrameLayout? = null
    private var host: WeakReference<Activity>? = null
    private var showing = false

    init {
        FloatingXManager.bindView(helper.getTag(), this)
    }

    override fun show() {
        if (!config.enabled) return
        showing = true
        FloatingXManager.currentActivity(config)?.let { attach(it, true) }
    }

    override fun hide() {
        showing = false
        val view = container ?: return
        val animator = if (config.enableAnimation) config.animation?.onHide(view) else null
        if (animator == null) {
            detach()
            return
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!showing) detach()
            }
        })
        animator.start()
    }

    override fun isShowing(): Boolean = showing

    override fun updateConfig(config: FloatHelper?) {
        detach()
        if (config != null) {
            this.config = config
            container = null
        }
    }

    /** Takes the view away at once, with no animation (the manager replaces this control). */
    fun release() {
        showing = false
        detach()
    }

    internal fun onActivityResumed(activity: Activity) {
        if (showing && host?.get() !== activity) attach(activity, false)
    }

    internal fun onActivityStopped(activity: Activity) {
        config.lifecycle?.onActivityStopped(activity)
        if (config.autoHide && host?.get() === activity) hide()
    }

    internal fun onActivityDestroyed(activity: Activity) {
        config.lifecycle?.onActivityDestroyed(activity)
        if (host?.get() === activity) detach()
    }

    private fun attach(activity: Activity, animate: Boolean) {
        val activityClass = config.activityClass
        if (activityClass != null && !activityClass.isInstance(activity)) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val view = container ?: createContainer(activity) ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        content.addView(
            view,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                config.gravity.value
            )
        )
        host = WeakReference(activity)
        config.viewCallback?.onAttached(view)
        if (animate && config.enableAnimation) config.animation?.onShow(view)?.start()
    }

    private fun detach() {
        val view = container ?: return
        val parent = view.parent as? ViewGroup ?: return
        parent.removeView(view)
        host = null
        config.viewCallback?.onDetached(view)
    }

    private fun createContainer(activity: Activity): FrameLayout? {
        val child = config.view ?: return null
        (child.parent as? ViewGroup)?.removeView(child)
        val view = FrameLayout(activity.applicationContext)
        view.addView(child)
        view.setOnTouchListener(TouchHandler())
        container = view
        return view
    }

    /**
     * The listener's onSingleTap hears every event of a touch (so it can read gestures from them);
     * a touch that neither it handled nor moved is a click. Draggable views follow the finger and,
     * with edge adsorption, end at the nearer side of the screen.
     */
    private inner class TouchHandler : View.OnTouchListener {
        private var info: FxTouchInfo? = null
        private var lastX = 0f
        private var lastY = 0f
        private var moved = false
        private var handled = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (config.displayMode == FxDisplayMode.DisplayOnly) return false
            val callback = config.callback
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    info = FxTouchInfo(event.rawX, event.rawY)
                    lastX = event.rawX
                    lastY = event.rawY
                    moved = false
                    handled = false
                    callback?.onDown(event, info)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - lastX
                    val dy = event.rawY - lastY
                    val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                    val start = info
                    if (start != null && (abs(event.rawX - start.downRawX) > slop || abs(event.rawY - start.downRawY) > slop)) {
                        moved = true
                    }
                    if (moved && config.draggable) {
                        v.translationX += dx
                        v.translationY += dy
                    }
                    callback?.onScroll(event, dx, dy)
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    callback?.onUp()
                    if (moved && config.draggable && config.edgeAdsorption) adsorb(v)
                }
            }
            if (callback?.onSingleTap(event, info) == true) handled = true
            if (event.actionMasked == MotionEvent.ACTION_UP && !moved && !handled) {
                config.clickListener?.invoke(v)
            }
            return true
        }

        private fun adsorb(v: View) {
            val parent = v.parent as? View ?: return
            val left = v.left + v.translationX
            val toLeft = left + v.width / 2f < parent.width / 2f
            v.animate().translationX(if (toLeft) -v.left.toFloat() else (parent.width - v.right).toFloat()).start()
        }
    }
}
