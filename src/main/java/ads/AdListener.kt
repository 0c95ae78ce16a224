package ads

/**
 * Implemented by the player page: tells whether its ad unlock dialog is on screen.
 */
interface AdListener {
    fun isAdDialogShowing(): Boolean
}
