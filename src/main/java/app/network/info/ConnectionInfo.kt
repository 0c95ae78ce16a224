/*
 * Reports whether the active network uses the cellular transport. Each missing piece returns
 * TRANSPORT_OTHER: an uninitialized context holder, no ConnectivityManager, or no capabilities for
 * the active network.
 */
package app.network.info

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContextHolder

/** Transport of the active network: 1 when it goes over the cellular radio, 0 otherwise. */
object ConnectionInfo {

    const val TRANSPORT_OTHER = 0
    const val TRANSPORT_CELLULAR = 1

    @JvmStatic
    fun getTransportType(): Int {
        if (!AppContextHolder.isInitialized()) return TRANSPORT_OTHER
        val cm = AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return TRANSPORT_OTHER
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return TRANSPORT_OTHER
        // A network that has cellular among other transports still counts as cellular.
        return if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) TRANSPORT_CELLULAR else TRANSPORT_OTHER
    }
}
