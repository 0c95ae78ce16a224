/*
 * Holds two independent checks. The VPN check asks ConnectivityManager whether the active network
 * carries the VPN transport; the proxy check reads the JVM's http.proxyHost system property.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

/**
 * Connection facts reported with ad requests: whether the active network is a VPN and whether a
 * proxy is set.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static boolean getVpnConnectionStatus(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean getProxyStatus(Context context) {
        // An absent or an empty http.proxyHost both give false.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
