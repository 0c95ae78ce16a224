package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Notice dialog of the album page; dismissed when the end recommendation shows.
 */
class AlbumNoticeDialog(context: Context) : BaseDialog(context)
