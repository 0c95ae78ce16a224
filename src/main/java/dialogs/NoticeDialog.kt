package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Notice dialog held by the album page.
 */
class NoticeDialog(context: Context) : BaseDialog(context)
