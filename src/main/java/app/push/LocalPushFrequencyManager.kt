/*
 * Keeps, for each push send-time type, the configured local pushes and the total number of times
 * they may be shown. It also reads how many were already shown in a 24-hour window kept in
 * preferences. refreshPushes and setPlayExitPush fill two in-memory maps keyed by the type string,
 * and getShownCount and getPushes read them back. getFrequency reads the saved count and window
 * deadline for one type and starts a new window when none is set or the current one has lapsed.
 * Counts and deadlines live in preferences, so they outlast the process, while the maps do not.
 */
package app.push

import prefs.AppPrefs as AppPreferences
import com.lib.data.LocalPushVo
import com.lib.log.XlogUtils
import com.obvenor.drama.push.local.SendTime
import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object LocalPushFrequencyManager {

    /**
     * Pushes of each send-time type, keyed by the type string; each type's list is replaced whole
     * on refresh.
     */
    private var pushesByType = mutableMapOf<String, List<LocalPushVo?>>()
    /**
     * Allowed show count per type string: the sum of the entries' showTimes, or -1 for no limit.
     */
    private var shownCountsByType = mutableMapOf<String, Int>()

    fun refreshPushes(list: List<LocalPushVo>?) {
        // A null or empty list leaves both maps unchanged, and types missing from a non-empty list
        // keep their old entries.
        if (!list.isNullOrEmpty()) {
            val pushData = list.groupBy { it.sendTimeType }
            pushData.forEach { (sendTime, push) ->
                pushesByType[sendTime!!] = push
                // -1 on any entry means the type has no limit
                shownCountsByType[sendTime] = if (push.any { it.showTimes == -1 }) -1 else {
                    // Example: entries with showTimes 2 and 3 give 5, while entries with 2 and -1
                    // give -1.
                    push.sumOf { it.showTimes }
                }
            }
        }
    }

    /**
     * Returns 0 for a type that was never loaded.
     */
    fun getShownCount(sendTime: SendTime): Int = shownCountsByType[sendTime.type] ?: 0

    /**
     * Returns null for a type that was never loaded.
     */
    fun getPushes(sendTime: SendTime): List<LocalPushVo?>? = pushesByType[sendTime.type]

    /** How many pushes of this type were shown in the current 24-hour window. */
    fun getShownTimes(sendTime: SendTime): Int = getFrequency(sendTime)

    /**
     * Returns the shown count for the current window, or 0 when a new window starts now. Only the
     * new deadline is written on a reset, not the count. Any exception is logged, and the method
     * then returns 0.
     */
    fun getFrequency(sendTime: SendTime): Int {
        try {
            val savedCount = when (sendTime) {
                SendTime.PLAY_EXIT -> AppPreferences.getPlayExitShownCount()
                SendTime.NON_PLAY_EXIT -> AppPreferences.getNonPlayExitShownCount()
                SendTime.AD_EXIT -> AppPreferences.getAdExitShownCount()
            }
            val deadline = when (sendTime) {
                SendTime.PLAY_EXIT -> AppPreferences.getPlayExitDeadline()
                SendTime.NON_PLAY_EXIT -> AppPreferences.getNonPlayExitDeadline()
                SendTime.AD_EXIT -> AppPreferences.getAdExitDeadline()
            }
            var shownCnt = savedCount
            when (deadline) {
                // A deadline of 0 means no window has started yet, so one is opened ending 24
                // hours from now.
                0L -> {
                    XlogUtils.info("MediaNotifyConfig", "sendTime: ${sendTime.type}, first set dead line time")
                    shownCnt = 0
                    setDeadline(sendTime, System.currentTimeMillis() + 24.toDuration(DurationUnit.HOURS).inWholeMilliseconds)
                }
                else -> {
                    // Example: if the deadline is 10:00 tomorrow and it is now 09:00 today, diff
                    // is -25 hours, which is more than 24 hours from the deadline, so the window
                    // resets. At 11:00 today diff is -23 hours and the saved count stands.
                    val diff = System.currentTimeMillis() - deadline
                    // The deadline is the set time plus 24h, so a reset comes once the deadline is
                    // reached. It also comes if the clock reads earlier than the set time.
                    if (diff >= 0 || abs(diff) > 24.toDuration(DurationUnit.HOURS).inWholeMilliseconds) {
                        XlogUtils.info("MediaNotifyConfig", "sendTime: ${sendTime.type}, current time is over gap 24")
                        shownCnt = 0
                        setDeadline(sendTime, System.currentTimeMillis() + 24.toDuration(DurationUnit.HOURS).inWholeMilliseconds)
                    }
                }
            }
            // Logs the shown count next to the allowed count but does not compare them.
            XlogUtils.info("MediaNotifyConfig", "sendTime: ${sendTime.type}, current showed cnt: ${shownCnt}, max cnt: ${getShownCount(sendTime)}")
            return shownCnt
        } catch (e: Exception) {
            XlogUtils.error("MediaNotifyConfig", "getFrequency error: ${e.message}")
        }
        // Reached only after an exception in the block above.
        return 0
    }

    /**
     * Stores the window end, in epoch milliseconds, for the given type.
     */
    fun setDeadline(sendTime: SendTime, deadline: Long) {
        when (sendTime) {
            SendTime.PLAY_EXIT -> AppPreferences.setPlayExitDeadline(deadline)
            SendTime.NON_PLAY_EXIT -> AppPreferences.setNonPlayExitDeadline(deadline)
            SendTime.AD_EXIT -> AppPreferences.setAdExitDeadline(deadline)
        }
    }

    /**
     * Stores how many pushes of this type were shown in the current 24-hour window.
     */
    fun setShownCount(sendTime: SendTime, count: Int) {
        when (sendTime) {
            SendTime.PLAY_EXIT -> app.preferences.AppPreferences.mediaNotifyCnt = count
            SendTime.NON_PLAY_EXIT -> app.preferences.AppPreferences.normalNotifyCnt = count
            SendTime.AD_EXIT -> app.preferences.AppPreferences.adNotifyCnt = count
        }
    }

    /**
     * Replaces the PLAY_EXIT entries with this single push. A null push gives an allowed count of
     * 0 and a one-element list holding null.
     */
    fun setPlayExitPush(vo: LocalPushVo?) {
        shownCountsByType[SendTime.PLAY_EXIT.type] = vo?.showTimes ?: 0
        pushesByType[SendTime.PLAY_EXIT.type] = arrayOf(vo).toList()
    }
}
