/*
 * Base for path interceptors: matches accepts every path, null included, unless overridden, and
 * intercept may return null.
 */
package app.route

abstract class StringInterceptor {

    open fun matches(path: String?): Boolean {
        return true
    }

    abstract fun intercept(path: String): String?
}
