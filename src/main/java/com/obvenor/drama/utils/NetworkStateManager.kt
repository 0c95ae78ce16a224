/*
 * Watches the device's default network through ConnectivityManager and republishes its state on
 * RxBus. start() registers the callback once. Every callback re-reads the type from NetworkUtils,
 * and publish() posts only when the type differs from the last one posted, so repeated capability
 * callbacks for the same network stay silent. The three query methods all return
 * NetworkUtils.isConnected().
 */
package com.obvenor.drama.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.util3.NetworkUtils
import com.lib.log.XlogUtils
import com.obvenor.framework.rxbus.RxBus

/**
 * Follows the device's network from start(): each change is posted on the bus as sticky events,
 * the connection type (NetworkUtils codes) under "net_type_change" and connected or not under
 * "net_change".
 */
object NetworkStateManager {

    @Volatile
    private var started = false

    /**
     * Starts at -1 so the first publish posts whatever type NetworkUtils reports, unless that is
     * also -1.
     */
    @Volatile
    private var lastType = -1

    @JvmStatic
    fun start(application: Application) {
        if (started) return
        // Set before the service lookup, so a failed lookup is not tried again by later calls.
        started = true
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        // Posts the state at start; the check in publish() keeps the callback's first report of
        // the same network from posting it again.
        publish()
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = publish()
            override fun onLost(network: Network) = publish()
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) = publish()
        })
    }

    private fun publish() {
        val type = NetworkUtils.getNetworkType()
        if (type == lastType) return
        lastType = type
        XlogUtils.d("NetworkStateManager", "network type = $type")
        RxBus.getDefault().postSticky(type, "net_type_change")
        RxBus.getDefault().postSticky(type != NetworkUtils.TYPE_NONE, "net_change")
    }

    @JvmStatic
    fun isConnected(): Boolean = NetworkUtils.isConnected()

    @JvmStatic
    fun isAvailable(): Boolean = NetworkUtils.isConnected()

    @JvmStatic
    fun isNetworkAvailable(): Boolean = NetworkUtils.isConnected()
}
