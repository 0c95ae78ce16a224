package dialog

import android.content.Context
import app.base.BaseDialog

/**
 * Bottom dialog of the album page (the page only holds it).
 */
class AlbumBottomDialog(context: Context) : BaseDialog(context)
