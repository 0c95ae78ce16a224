/*
 * Platform-version checks for notifications: channels need API 26 (Android O) or later, and
 * isAvailable always returns true.
 */
package app.push

import android.os.Build

object NotificationChannelSupport {
    fun isAvailable(): Boolean { return true }

    fun isChannelSupported(): Boolean { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O }

    /**
     * PendingIntent.FLAG_IMMUTABLE exists from API 23 (Android M) onward.
     */
    fun needsImmutableFlag(): Boolean { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M }
}
