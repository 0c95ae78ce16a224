package util

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import java.util.TimeZone

/**
 * Helpers of the ad request builders: permission checks, colour parsing, the location to report
 * and the UTC offset.
 */
object Utils {
    @JvmStatic
    fun isPermissionGranted(context: Context, permission: String): Boolean =
        context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** A colour such as "#FF0000"; null when absent or unreadable. */
    @JvmStatic
    fun parseColor(color: String?): Int? =
        if (color.isNullOrEmpty()) null else runCatching { Color.parseColor(color) }.getOrNull()

    /** The device's own fix when there is one, else the location derived from the IP address. */
    @JvmStatic
    fun chooseLocation(context: Context, deviceLocation: Location?, ipLocation: Location?): Location? =
        deviceLocation ?: ipLocation

    /** Offset of the device's time zone from UTC now, in minutes. */
    @JvmStatic
    fun getUtcOffset(): Int = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000
}
