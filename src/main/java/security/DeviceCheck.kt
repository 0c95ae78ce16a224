/*
 * Answers three yes/no device checks from system services, Build properties and file paths. Each
 * check is independent and keeps no state.
 */
package security

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import appcontext.AppContextHolder
import java.io.File

/** Device facts the analytics report: VPN in use, rooted, emulator. */
object DeviceCheck {

    @JvmStatic
    fun isVpnActive(): Boolean {
        // Returns false when called before AppContextHolder is initialized, without touching any
        // context.
        if (!AppContextHolder.isInitialized()) return false
        val cm = AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // With no active network, activeNetwork is null and getNetworkCapabilities returns null,
        // so the answer is false.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    /** A su binary in one of the usual places, or a test-keys build. */
    @JvmStatic
    fun isRooted(): Boolean {
        // A test-keys build tag gives true at once and skips the file checks.
        if (Build.TAGS?.contains("test-keys") == true) return true
        val paths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su")
        // One existing path is enough. File.exists also returns false when a path cannot be
        // checked.
        return paths.any { File(it).exists() }
    }

    /** Build properties of the common emulators. */
    @JvmStatic
    fun isEmulator(context: Context?): Boolean {
        val fingerprint = Build.FINGERPRINT ?: ""
        val model = Build.MODEL ?: ""
        val hardware = Build.HARDWARE ?: ""
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") ||
            model.contains("Emulator") || model.contains("Android SDK built for") ||
            hardware == "goldfish" || hardware == "ranchu" || Build.PRODUCT?.contains("sdk") == true
    }
}
