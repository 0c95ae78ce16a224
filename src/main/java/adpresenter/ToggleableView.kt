/*
 * Show/hide contract with visibility, optional ViewState and enabled flag (default null).
 */
package adpresenter

import animation.ViewState

interface ToggleableView<F : Presenter> : Resettable<F> {

    val isEnabled: Boolean?
        get() = null

    val isShowing: Boolean

    val state: ViewState?

    fun show()
    fun hide()

}
