// Stand-in for SensorsData's AppAopHelper (hook injected before System.exit). Pass-through.
package com.sensorsdata.analytics.android.autotrack.aop;

public class AppAopHelper {
    public static void onAppExit() {
    }
}
