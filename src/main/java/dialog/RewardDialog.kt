package dialog

import android.content.Context
import app.base.BaseDialog

/**
 * Reward dialog of the player page; a page that takes its callbacks is a [Listener].
 */
class RewardDialog(context: Context) : BaseDialog(context) {

    interface Listener
}
