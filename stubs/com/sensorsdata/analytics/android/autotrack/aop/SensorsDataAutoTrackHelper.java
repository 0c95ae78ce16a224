// Stand-in for SensorsData's SensorsDataAutoTrackHelper (its build plugin injects these calls into
// click and tab listeners). Pass-through: records nothing and sends nothing; the app's own listener
// code around the call runs as written.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;

public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
    }

    public static void trackTabLayoutSelected(Object tabLayout, Object tab) {
    }
}
