package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Hint dialog of the album page (the page only holds it).
 */
class AlbumHintDialog(context: Context) : BaseDialog(context)
