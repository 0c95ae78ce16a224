package analytics

import java.util.UUID

/** Analytics session state: the session id (renewed each time the app goes to background), the app source, sync times. */
object AnalyticsState {
    @JvmStatic
    var sessionId: String = UUID.randomUUID().toString()
        set(value) {
            field = value
            sessionStartTime = System.currentTimeMillis()
        }

    /** When the current session id was made. */
    @JvmStatic
    var sessionStartTime: Long = System.currentTimeMillis()
        private set

    /** How the app was opened, as the launch events report it. */
    @JvmStatic
    var appSource: String = ""

    @JvmStatic
    var lastSyncTime: Long = 0L

    @JvmStatic
    var backgroundStartTime: Long = 0L
        private set

    @JvmStatic
    fun setBackgroundStart(time: Long) {
        backgroundStartTime = time
    }
}
