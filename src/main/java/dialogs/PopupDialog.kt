package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Popup dialog of the album page; dismissed on the UI thread when the page clears it.
 */
class PopupDialog(context: Context) : BaseDialog(context)
