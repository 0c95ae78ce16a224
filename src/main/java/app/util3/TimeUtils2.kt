package app.util3

import android.content.Context
import appcontext.AppContextHolder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Date and time formatting of the pages and reports; timestamps in milliseconds. */
object TimeUtils2 {

    private const val PREFS = "time_utils"
    private const val KEY_LAST_DAY = "last_day"

    private fun format(pattern: String, time: Long, zone: TimeZone = TimeZone.getDefault()): String =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = zone }.format(Date(time))

    /** yyyy-MM-dd */
    @JvmStatic
    fun formatDate(timeStamp: Long): String = format("yyyy-MM-dd", timeStamp)

    /** yyyy-MM-dd HH:mm:ss of a calendar or a timestamp. */
    @JvmStatic
    fun formatDateTime(calendar: Calendar): String = formatTimestamp(calendar.timeInMillis)

    @JvmStatic
    fun formatDateTime(timeStamp: Long): String = formatTimestamp(timeStamp)

    /** yyyy-MM-dd HH:mm:ss */
    @JvmStatic
    fun formatTimestamp(timeStamp: Long): String = format("yyyy-MM-dd HH:mm:ss", timeStamp)

    /** yyyy-MM-dd HH:mm:ss at GMT+8. */
    @JvmStatic
    fun formatTimestampGmt8(timeStamp: Long): String =
        format("yyyy-MM-dd HH:mm:ss", timeStamp, TimeZone.getTimeZone("GMT+8"))

    /** "mm:ss / mm:ss" of a seek position and length in milliseconds. */
    @JvmStatic
    fun formatProgress(context: Context?, progress: Int, max: Int): String =
        "${clock(progress.toLong())} / ${clock(max.toLong())}"

    private fun clock(ms: Long): String {
        val total = TimeUnit.MILLISECONDS.toSeconds(ms.coerceAtLeast(0))
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /** Whole days from now until [timeStamp] (0 once passed). */
    @JvmStatic
    fun daysUntil(timeStamp: Long): Int {
        val diff = timeStamp - System.currentTimeMillis()
        return if (diff <= 0) 0 else TimeUnit.MILLISECONDS.toDays(diff).toInt()
    }

    /** Days left until [timeStamp], a started day counting as one (0 once passed). */
    @JvmStatic
    fun getRemainingDays(timeStamp: Long): Int {
        val diff = timeStamp - System.currentTimeMillis()
        if (diff <= 0) return 0
        val day = TimeUnit.DAYS.toMillis(1)
        return ((diff + day - 1) / day).toInt()
    }

    /** True on the first call of each calendar day (the day is then recorded). */
    @JvmStatic
    fun isNewDay(): Boolean {
        if (!AppContextHolder.isInitialized()) return false
        val prefs = AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val today = formatDate(System.currentTimeMillis())
        if (prefs.getString(KEY_LAST_DAY, null) == today) return false
        prefs.edit().putString(KEY_LAST_DAY, today).apply()
        return true
    }
}
