/*
 * Adds play, stop and end-callback helpers to LottieAnimationView. startPlay does not restart a
 * running animation, stopPlay halts on the current frame, and stopAnimation also rewinds to the
 * first frame.
 */
package com.obvenor.drama.uiwidget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/** LottieAnimationView with the short play/stop calls and end callback the screens use. */
open class DzLottieAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LottieAnimationView(context, attrs, defStyleAttr) {

    fun startPlay() {
        if (!isAnimating) playAnimation()
    }

    fun stopPlay() {
        cancelAnimation()
    }

    fun stopAnimation() {
        cancelAnimation()
        // Setting the progress to 0 after cancelling shows the start frame again.
        progress = 0f
    }

    fun setAnimationEndListener(onEnd: (Animator) -> Unit) {
        // Each call adds another listener, and the earlier ones keep firing as well.
        addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd(animation)
            }
        })
    }
}
