/*
 * Logs any value under the tag DownloadX when logEnabled is set, with Throwables as warnings that
 * include stack traces, and returns the value so calls can wrap expressions.
 */
package app.download.util

import android.util.Log

@JvmField
var logEnabled = false

fun <T : Any?> log(o: T, prefix: String = ""): T {
    val prefixText = if (prefix.isEmpty()) "" else "[$prefix] "
    if (logEnabled) {
        if (o is Throwable) {
            Log.w("DownloadX", prefixText + o.message, o)
        } else {
            Log.d("DownloadX", prefixText + o)
        }
    }
    return o
}

fun <T : Any?> T.log(): T = log(this)
