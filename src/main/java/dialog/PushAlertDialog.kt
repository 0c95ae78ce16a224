package dialog

import android.content.Context
import app.dialog.ConfirmDialog
import listener.DialogClickListener

/**
 * The rewards page's prompt to turn notifications on: the app's two-button ConfirmDialog with the
 * operation's title, explanation and button words. [scene] is the page it is asked from.
 */
open class PushAlertDialog(context: Context, val scene: String?, listener: DialogClickListener) {
    private val dialog = ConfirmDialog(context)
    private var title = ""
    private var explain = ""
    private var backButton = ""
    private var nextButton = ""

    init {
        dialog.setCancelListener { listener.onCancel() }
        dialog.setConfirmListener { listener.onConfirm() }
    }

    val isShowing: Boolean
        get() = dialog.isShowing

    fun setContent(title: String?, explain: String?, backButton: String?, nextButton: String?) {
        this.title = title.orEmpty()
        this.explain = explain.orEmpty()
        this.backButton = backButton.orEmpty()
        this.nextButton = nextButton.orEmpty()
    }

    fun show() {
        dialog.showContent(title, explain, nextButton, backButton)
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
