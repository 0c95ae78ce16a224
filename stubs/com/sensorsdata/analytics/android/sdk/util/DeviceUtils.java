// Stand-in for SensorsData's DeviceUtils: the device facts the app reads, taken from android.os.Build.
package com.sensorsdata.analytics.android.sdk.util;

import android.os.Build;

public class DeviceUtils {
    public static String getModel() {
        return Build.MODEL == null ? "UNKNOWN" : Build.MODEL.trim();
    }

    public static String getOS() {
        return Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER.trim();
    }
}
