package app.anim

import android.animation.Animator
import android.widget.FrameLayout

/** The animations a floating view runs on its container as it appears and goes away. */
interface AnimatorCallback {
    fun onShow(view: FrameLayout?): Animator

    fun onHide(view: FrameLayout?): Animator
}
