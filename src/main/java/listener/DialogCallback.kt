package listener

/** The two buttons of a notification-permission prompt. */
interface DialogCallback {
    /** "Later": the prompt is put off. */
    fun onLater()

    /** "Open": the user goes on to allow notifications. */
    fun onOpen()
}
