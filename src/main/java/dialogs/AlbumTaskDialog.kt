package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Task dialog of the album page (the page only holds it).
 */
class AlbumTaskDialog(context: Context) : BaseDialog(context)
