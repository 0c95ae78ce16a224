package animation

import android.view.View

/**
 * The animated properties of a view at one end of an appear or disappear animation.
 */
class ViewState(
    val alpha: Float,
    val translationX: Float,
    val translationY: Float,
) {
    /** The view's current values. */
    constructor(view: View) : this(view.alpha, view.translationX, view.translationY)
}
