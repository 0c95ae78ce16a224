package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Reward dialog of the album page (the page only holds it).
 */
class AlbumRewardDialog(context: Context) : BaseDialog(context)
