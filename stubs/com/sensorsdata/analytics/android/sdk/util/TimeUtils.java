// Stand-in for SensorsData's TimeUtils: the time-zone offset the app reads (minutes west of UTC,
// as the SDK reports it), from the device calendar.
package com.sensorsdata.analytics.android.sdk.util;

import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {
    public static Integer getZoneOffset() {
        try {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            int offsetMillis = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
            return -offsetMillis / (1000 * 60);
        } catch (Exception e) {
            return null;
        }
    }
}
