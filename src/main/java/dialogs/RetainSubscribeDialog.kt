package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Retention dialog offering a subscription; the album page shows it over a paused video.
 */
class RetainSubscribeDialog(context: Context) : BaseDialog(context)
