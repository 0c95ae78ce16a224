package dialogs

import android.content.Context
import app.base.BaseDialog
import com.lib.data.UnlockData

/**
 * Tip shown while a chapter is being unlocked; its [Listener] hears the unlock status, whether the
 * ad offer is hidden, and the unlock data.
 */
class UnlockTipDialog(context: Context) : BaseDialog(context) {

    interface Listener {
        fun onUnlockStatus(status: Int, hideAd: Boolean, unlockData: UnlockData?)
    }
}
