/*
 * Pairs a navigator with an action. Equality and hash use only the navigator, so two actions for
 * the same navigator count as equal in sets and maps.
 */
package app.router

import com.therouter.router.Navigator

class RouteAction(val navigator: Navigator, val action: () -> Unit) {
    override fun equals(other: Any?): Boolean {
        return if (other is RouteAction) {
            other.navigator == navigator
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return navigator.hashCode() + 1
    }
}
