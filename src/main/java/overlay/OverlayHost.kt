package overlay

/**
 * A page that shows dialogs and popups over its content and tells whether one is up.
 */
interface OverlayHost {
    fun isDialogShowing(): Boolean

    fun isPopupShowing(): Boolean

    /** True while anything on the page blocks the next popup. */
    fun hasBlockingView(): Boolean
}
