/*
 * Both getters read the installed app's version through packageInfo, so a failed lookup gives ""
 * for the name and 0 for the code instead of an exception.
 */
package app.util3

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

/** The installed app's version name and code. */
object ItemClickCallback {

    /**
     * A failed lookup becomes null here, so callers never get an exception.
     */
    private fun packageInfo(context: Context): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getVersionName(context: Context): String = packageInfo(context)?.versionName ?: ""

    @JvmStatic
    fun getAppVersionName(context: Context): String = getVersionName(context)

    @JvmStatic
    fun getVersionCode(context: Context): Long {
        val info = packageInfo(context) ?: return 0L
        // From API 28, longVersionCode carries the full 64-bit code; older releases only have the
        // int versionCode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else {
            @Suppress("DEPRECATION")
            info.versionCode.toLong()
        }
    }
}
