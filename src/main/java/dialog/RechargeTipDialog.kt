package dialog

import android.content.Context
import app.base.BaseDialog

/**
 * Recharge tip dialog of the album page; the page checks whether it shows.
 */
class RechargeTipDialog(context: Context) : BaseDialog(context)
