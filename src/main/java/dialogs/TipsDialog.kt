package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Tips dialog held by the album page.
 */
class TipsDialog(context: Context) : BaseDialog(context)
