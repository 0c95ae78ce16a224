package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Guide dialog held by the album page.
 */
class GuideDialog(context: Context) : BaseDialog(context)
