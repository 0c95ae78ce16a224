package permission

import android.app.Activity
import android.content.Context
import app.util3.NotificationHelper

/** The notification permission as the rewards page's host asks about it. */
object PermissionHelper {

    /** When the permission was last granted (0: not yet). */
    @JvmStatic
    var grantTime: Long = 0L

    @JvmStatic
    fun isGranted(context: Context): Boolean = NotificationHelper.areNotificationsEnabled(context)

    @JvmStatic
    fun saveGrantTime(time: Long) {
        grantTime = time
    }

    /** Denied for good: only the system settings can turn it on. */
    @JvmStatic
    fun handleDenied(activity: Activity) {
        if (NotificationHelper.isPermissionPermanentlyDenied(activity)) {
            NotificationHelper.openNotificationSettings(activity)
        }
    }
}
