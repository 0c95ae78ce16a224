/*
 * Network answers come from the active network's capabilities, read through the application
 * context. Before AppContextHolder is set, or with no active network, isConnected is false and the
 * type is TYPE_NONE. getNetworkType checks in order: wifi or ethernet, then any non-cellular
 * transport, then the cellular subtype mapped to a generation. The alias methods and Checker only
 * forward to isConnected or getNetworkType.
 */
package app.util3

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import appcontext.AppContextHolder

/**
 * Network state of the device. Connection types: 0 none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 other
 * mobile, 6 5G (the codes QualityUtils and the ad request map from).
 */
object NetworkUtils {

    const val TYPE_NONE = 0
    const val TYPE_WIFI = 1
    const val TYPE_2G = 2
    const val TYPE_3G = 3
    const val TYPE_4G = 4
    const val TYPE_MOBILE = 5
    const val TYPE_5G = 6

    /** Static checks for Java callers. */
    object Checker {
        @JvmStatic
        fun isConnected(): Boolean = NetworkUtils.isConnected()
    }

    @JvmStatic
    fun getInstance(): NetworkUtils = this

    /**
     * Null until AppContextHolder.init has run; both checks below read that as no network.
     */
    private fun connectivity(): ConnectivityManager? {
        if (!AppContextHolder.isInitialized()) return null
        return AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    @JvmStatic
    fun isConnected(): Boolean {
        val cm = connectivity() ?: return false
        // No capabilities for the active network counts as offline.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun isAvailable(): Boolean = isConnected()

    @JvmStatic
    fun isNetworkAvailable(): Boolean = isConnected()

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetworkType(): Int {
        val cm = connectivity() ?: return TYPE_NONE
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return TYPE_NONE
        // Ethernet reports the wifi code, so a wired device gets 1.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return TYPE_WIFI
        }
        // A transport that is neither wifi, ethernet nor cellular gives 5 when it reaches the
        // internet, else 0.
        if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) TYPE_MOBILE else TYPE_NONE
        }
        // The subtype comes from the deprecated NetworkInfo. Without one it is
        // NETWORK_TYPE_UNKNOWN and falls to TYPE_MOBILE; for example, LTE gives 4 and NR gives 6.
        return when (cm.activeNetworkInfo?.subtype ?: TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> TYPE_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> TYPE_3G
            // IWLAN is counted as 4G here.
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> TYPE_4G
            TelephonyManager.NETWORK_TYPE_NR -> TYPE_5G
            else -> TYPE_MOBILE
        }
    }

    @JvmStatic
    fun getConnectType(): Int = getNetworkType()

    @JvmStatic
    fun getConnectionType(): Int = getNetworkType()

    @JvmStatic
    fun getTransportType(): Int = getNetworkType()
}
