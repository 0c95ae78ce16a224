package helper

import android.content.Context
import app.util3.NotificationHelper

/**
 * Push permission state for the player's push guide: whether notifications are allowed, and
 * whether the guide was already shown or is switched on.
 */
object PushPermissionHelper {

    /** True once the push guide was shown. */
    @JvmStatic
    var guideShown: Boolean = false

    /** False when the push guide is switched off. */
    @JvmStatic
    var guideEnabled: Boolean = true

    @JvmStatic
    fun isGranted(context: Context): Boolean = NotificationHelper.areNotificationsEnabled(context)

    @JvmStatic
    fun isGuideShown(): Boolean = guideShown

    @JvmStatic
    fun isGuideEnabled(): Boolean = guideEnabled
}
