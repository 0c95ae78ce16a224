package dialog

import android.content.Context
import app.base.BaseDialog

/**
 * Benefit dialog of the album page; the page checks whether it shows.
 */
class BenefitDialog(context: Context) : BaseDialog(context)
