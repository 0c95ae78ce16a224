package callback

import java.lang.ref.WeakReference

/**
 * Keeps the page that currently takes app-wide callbacks (the resumed album page). It is held
 * weakly so a destroyed page is not kept alive.
 */
object CallbackCenter {

    /** A page that takes the callbacks. */
    interface Listener

    private var listenerRef: WeakReference<Listener>? = null

    @JvmStatic
    fun setListener(listener: Listener?) {
        listenerRef = listener?.let { WeakReference(it) }
    }
}
