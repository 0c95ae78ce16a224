package dialog

import android.content.Context
import app.base.BaseDialog

/**
 * Chapter dialog of the player page; a page that takes its callbacks is a [Listener].
 */
class ChapterDialog(context: Context) : BaseDialog(context) {

    interface Listener
}
