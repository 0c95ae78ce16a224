package listener

/** The two buttons of a prompt dialog. */
interface DialogClickListener {
    fun onCancel()

    fun onConfirm()
}
