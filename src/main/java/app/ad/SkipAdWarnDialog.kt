package app.ad

import android.content.Context
import app.base.BaseDialog

/**
 * Warns before an ad is skipped; a page that takes its callbacks is a [Listener].
 */
class SkipAdWarnDialog(context: Context) : BaseDialog(context) {

    interface Listener
}
