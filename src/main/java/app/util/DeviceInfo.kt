/*
 * Reports device and app details: model, build ID, OS release and manufacturer are read straight
 * from Build on each access, while tablet detection, installer, screen density and version name
 * are answered by CdnSource using the given Context.
 */
package app.util

import android.content.Context
import android.os.Build

object DeviceInfo {
    fun isTablet(context: Context): Boolean {

        // A smallest width of 600 or more counts as a tablet, so 600 returns true and 599 returns
        // false.
        return CdnSource.getConfiguration(context).smallestScreenWidthDp >= 600

    }

    val model: String get() =
        Build.MODEL

    val buildId: String get() =
        Build.ID

    val osVersion: String get() =
        Build.VERSION.RELEASE

    val manufacturer: String get() =
        Build.MANUFACTURER

    fun getInstallerName(context: Context): String {
        return CdnSource.getInstallerName(context)
    }

    fun getScreenDensity(context: Context): Float {

        return CdnSource.getScreenDensity(context)

    }

    fun getAppVersionName(context: Context): String {
        return CdnSource.getAppVersionName(context)
    }
}
