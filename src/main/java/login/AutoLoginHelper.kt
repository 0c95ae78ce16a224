package login

/**
 * Automatic login of the player page; it asks its [Listener] whether a login dialog is already up
 * before starting one.
 */
object AutoLoginHelper {

    interface Listener {
        fun isLoginDialogShowing(): Boolean
    }
}
