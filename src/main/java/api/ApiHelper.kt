package api

import android.os.Handler
import android.os.Looper

/**
 * Runs work after the current API callback has finished: the block is posted to the main thread
 * and runs on its next turn.
 */
object ApiHelper {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun runWhenReady(block: () -> Unit) {
        mainHandler.post(block)
    }
}
