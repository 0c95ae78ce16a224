/*
 * Logs when a floating-view animation starts and ends. When it ends, it asks the owning
 * ResubscribeFloat to schedule its auto-hide; cancel and repeat are ignored.
 */
package app.resubscribe

import android.animation.Animator
import com.lib.log.XlogUtils

class ResubscribeAnimatorListener(private val float: ResubscribeFloat) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        XlogUtils.log("ResubscribeFloatView", "from start animation")
    }

    override fun onAnimationEnd(animation: Animator) {
        XlogUtils.log("ResubscribeFloatView", "from end animation")
        float.scheduleAutoHide()
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
