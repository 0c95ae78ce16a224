// Stands in for TheRouter's route table (com.therouter.router.RouteItem and addRouteItem; see
// TheRouter.kt). The generated route maps add their items here; Navigator looks paths up in it.
package com.therouter.router

/** One route: a path (scheme://host/path, no query) and the activity class it opens. */
data class RouteItem(
    val path: String,
    val className: String,
    val action: String,
    val description: String
)

internal val routeTable = LinkedHashMap<String, RouteItem>()

/** Adds (or replaces) the route of [item]'s path. */
fun addRouteItem(item: RouteItem) {
    synchronized(routeTable) {
        routeTable[item.path] = item
    }
}

/** The route of [path] (its query part ignored), or null. */
fun matchRouteMap(path: String?): RouteItem? {
    if (path.isNullOrEmpty()) return null
    val key = path.substringBefore('?').trimEnd('/')
    synchronized(routeTable) {
        return routeTable[key] ?: routeTable["$key/"]
    }
}
