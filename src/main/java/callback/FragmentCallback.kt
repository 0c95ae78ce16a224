package callback

/**
 * Asked by the host activity to close the page's dialogs when nothing blocks it.
 */
interface FragmentCallback {
    fun dismissDialogsIfIdle()
}
