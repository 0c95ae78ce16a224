package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Confirmation dialog of the album page; the page keeps one and dismisses it when a chapter is unlocked.
 */
class AlbumConfirmDialog(context: Context) : BaseDialog(context)
