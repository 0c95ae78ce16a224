package listener

/** Told when a dialog fragment (VideoDialogFragment) has been dismissed. */
fun interface DismissListener {
    fun onDismiss()
}
