package api

import android.os.Handler
import android.os.Looper
import locator.ServiceLocator

/**
 * Runs work that needs the app's API (the router's ApiProvider): once the API is ready the block
 * runs at once, in the caller's order; before that it is posted to the main thread.
 */
object ApiHelper {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun runWhenReady(block: () -> Unit) {
        if (ServiceLocator.get(ApiProvider::class.java) != null) {
            block()
        } else {
            mainHandler.post(block)
        }
    }
}
