package rating

import android.content.Context
import app.base.BaseDialog

/**
 * Rating dialog of the player page (the page only holds it).
 */
class RateDialog(context: Context) : BaseDialog(context)
