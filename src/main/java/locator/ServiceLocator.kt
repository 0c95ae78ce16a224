package locator

import com.therouter.TheRouter

/**
 * Looks up the app's services (AccountService, ApiProvider, ...) among the router's service
 * providers; null when no module provides one.
 */
object ServiceLocator {

    @JvmStatic
    fun <T> get(clazz: Class<T>): T? = TheRouter.get(clazz)

    @JvmStatic
    fun <T> getService(clazz: Class<T>): T? = TheRouter.get(clazz)

    @JvmStatic
    fun <T> find(clazz: Class<T>): T? = TheRouter.get(clazz)
}
