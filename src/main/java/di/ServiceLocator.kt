package di

import android.content.Context

/**
 * Process-wide singletons by class (push configuration and the like), each made with its
 * no-argument constructor on first request. The context is the caller's; the objects need none.
 */
object ServiceLocator {
    private val services = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> get(context: Context, clazz: Class<T>): T =
        services.getOrPut(clazz) { clazz.getDeclaredConstructor().newInstance() } as T
}
