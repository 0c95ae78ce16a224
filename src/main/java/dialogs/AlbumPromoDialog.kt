package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Promotion dialog of the album page (the page only holds it).
 */
class AlbumPromoDialog(context: Context) : BaseDialog(context)
