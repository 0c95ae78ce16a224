package popup

import android.content.Context
import app.base.BaseDialog

/**
 * Dialog that plays an ad over the player page; the page dismisses it when it is destroyed.
 */
class AdPlayerDialog(context: Context) : BaseDialog(context)
