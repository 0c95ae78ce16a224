package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Retention dialog of the album page; dismissed and dropped when the page closes it.
 */
class RetentionDialog(context: Context) : BaseDialog(context)
