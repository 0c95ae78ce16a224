package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Dialog offering to add the book to the list; its [Listener] hears the choice, with whether it
 * was added automatically.
 */
class CollectDialog(context: Context) : BaseDialog(context) {

    interface Listener {
        fun onCollectClick(isCollect: Boolean, isAutoCollect: Boolean)
    }
}
