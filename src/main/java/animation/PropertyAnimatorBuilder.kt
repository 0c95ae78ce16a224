/*
 * Turns a configured AnimationSpec into a ViewPropertyAnimator that moves a view's alpha and both
 * translations to the given target values. The spec is looked up by event type, and its function
 * is mapped to a platform interpolator.
 */
package animation

import android.animation.TimeInterpolator
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import ads.rendering.params.AnimationSpec

import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.rendering.model.AnimationFunctionType

internal class PropertyAnimatorBuilder(private val animations: Map<AnimationEventType, AnimationSpec>) {

    fun animate(
        view: View,
        eventType: AnimationEventType,
        targetValues: ViewState
    ): ViewPropertyAnimator? {
        // With no spec for this event there is no animation, and the caller gets null.
        val spec = animations[eventType] ?: return null
        // view.animate() returns the view's own animator, which runs from the view's current
        // values and starts by itself, so any start state must already be applied to the view.
        val animator = view.animate()
            .alpha(targetValues.alpha)
            .translationX(targetValues.translationX)
            .translationY(targetValues.translationY)
            .setDuration(spec.duration)
            .withStartAction { }
        animator.interpolator = interpolatorFor(spec.function)
        return animator
    }

    /**
     * A null or unmatched function falls back to linear timing.
     */
    private fun interpolatorFor(function: AnimationFunctionType?): TimeInterpolator {
        return when (function) {
            AnimationFunctionType.EaseIn -> AccelerateInterpolator()
            AnimationFunctionType.EaseOut -> DecelerateInterpolator()
            AnimationFunctionType.EaseInOut -> AccelerateDecelerateInterpolator()
            else -> LinearInterpolator()
        }
    }
}
