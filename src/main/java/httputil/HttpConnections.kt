/*
 * Disconnects a non-null HttpURLConnection and swallows any Throwable the disconnect raises.
 */
package httputil

import java.net.HttpURLConnection

fun disconnectQuietly(connection: HttpURLConnection?) {
        if (connection == null) return
        try { connection.disconnect() } catch (ignored: Throwable) {}
}
