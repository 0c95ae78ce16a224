package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Guide dialog of the album page (the page only holds it).
 */
class AlbumGuideDialog(context: Context) : BaseDialog(context)
