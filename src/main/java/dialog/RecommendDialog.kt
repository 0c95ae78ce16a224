package dialog

import android.content.Context
import app.base.BaseDialog

/**
 * Recommendation dialog of the player page; dismissed when the page is destroyed.
 */
class RecommendDialog(context: Context) : BaseDialog(context)
