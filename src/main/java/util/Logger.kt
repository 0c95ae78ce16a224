package util

import android.util.Log

/** Logs failures the ad request builders skip over. */
object Logger {
    private const val TAG = "AdRequest"

    @JvmStatic
    fun log(throwable: Throwable) {
        Log.w(TAG, throwable)
    }
}
