package app.route

import com.therouter.router.RouteItem

/**
 * matches accepts null items, but transform is only given non-null ones.
 */
abstract class RouteItemFilter {

    /**
     * 默认返回true
     */
    open fun matches(routeItem: RouteItem?): Boolean = true

    /**
     * 对 RouteItem 进行转换
     *
     * @param routeItem 原始的 RouteItem
     * @return 转换后的 RouteItem
     */
    abstract fun transform(routeItem: RouteItem): RouteItem
}
