package dialog

import android.content.Context
import app.base.BaseDialog

/**
 * Rating dialog of the album page (the page only holds it).
 */
class AlbumRateDialog(context: Context) : BaseDialog(context)
