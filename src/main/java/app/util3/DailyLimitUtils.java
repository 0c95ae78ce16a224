/*
 * Keeps two persisted counters in AppPrefs. The daily count and daily limit count are zeroed when
 * the stored reset time falls on a different calendar day than now. The interval trigger count
 * grows by one each time the configured number of hours has passed since the last recorded
 * trigger.
 */
package app.util3;

import prefs.AppPrefs;

import java.util.Calendar;
import java.util.Date;

public class DailyLimitUtils {

    public static boolean isSameDayAsMillis(Long timeMillis) {
        Calendar curTime = Calendar.getInstance();
        Calendar unLockTime = Calendar.getInstance();
        unLockTime.setTimeInMillis(timeMillis);
        return isSameDay(curTime, unLockTime);
    }

    // 跨天时重置当日计数
    public static boolean resetIfNewDay() {
        boolean result = false;
        Calendar curTime = Calendar.getInstance();
        Calendar initTime = Calendar.getInstance();
        initTime.setTimeInMillis(AppPrefs.INSTANCE.getDailyResetTime());
        if (!isSameDay(curTime, initTime)) {
            AppPrefs.INSTANCE.setDailyResetTime(System.currentTimeMillis());
            AppPrefs.INSTANCE.setDailyCount(0);
            AppPrefs.INSTANCE.setDailyLimitCount(0);
            result = true;
        }
        return result;
    }

    // 距上次触发已超过配置的小时数时，计数加一并记录时间
    public static boolean checkIntervalElapsed() {
        boolean result = false;
        long lastTime = AppPrefs.INSTANCE.getLastIntervalTime();
        long curTime = new Date().getTime();
        // With an interval of 2 hours the threshold is 2 * 3600000 = 7,200,000 ms; the L suffix
        // keeps the multiplication in long arithmetic.
        if (curTime - lastTime >= AppPrefs.INSTANCE.getIntervalHours() * 3600000L) {
            AppPrefs.INSTANCE.setIntervalTriggerCount(AppPrefs.INSTANCE.getIntervalTriggerCount() + 1);
            AppPrefs.INSTANCE.setLastIntervalTime(curTime);
            result = true;
        }
        return result;
    }

    public static boolean isSameDay(Calendar c1, Calendar c2) {
        // DAY_OF_YEAR alone would match the same date in different years, so the year is compared
        // too; both come from calendars in the default time zone.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
