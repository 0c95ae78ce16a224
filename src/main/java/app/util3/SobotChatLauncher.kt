package app.util3

import android.app.Activity
import android.content.Intent
import com.lib.log.XlogUtils
import com.sobot.chat.conversation.SobotChatActivity

/** Opens the customer chat (the Sobot SDK's chat screen). */
object SobotChatLauncher {
    /** type tells the chat where it was opened from (1: the profile's help entry). */
    @JvmStatic
    fun launchChat(activity: Activity, type: Int) {
        try {
            activity.startActivity(Intent(activity, SobotChatActivity::class.java).putExtra("type", type))
        } catch (e: Exception) {
            XlogUtils.logException(e)
        }
    }
}
