package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Menu dialog of the album page (the page only holds it).
 */
class AlbumMenuDialog(context: Context) : BaseDialog(context)
