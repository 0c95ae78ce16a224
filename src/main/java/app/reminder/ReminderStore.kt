package app.reminder

import app.preferences.AppPreferences
import app.preferences.PreferenceStore

/** How often, and when last, the user was reminded to turn notifications on. */
object ReminderStore : PreferenceStore {
    private var lastRemindTimePref by preference("notification.remind.last.time", 0L)

    @JvmStatic fun getRemindCount(): Int = AppPreferences.openNotificationCount
    @JvmStatic fun getLastRemindTime(): Long = lastRemindTimePref
}
