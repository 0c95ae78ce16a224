/*
 * Adds one route to TheRouter's route table, mapping a login-dispatch path to an activity class
 * name, either when init runs or when addRoute is called directly.
 */
package a

import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem
import app.router.Initializable

/**
 * Invoke the initialization class shall automatically add the routing table mapping inside this class to the framework
 */
public class RouterMap__TheRouter__442535929: Initializable {
    public override fun init() {
        addRoute()
    }

    public companion object {
        public const val TAG: String = "Created by jdoe, and KSP Version is 1.2.4."

        public const val THEROUTER_APT_VERSION: String = "1.2.4"

        /**
         * Equals the number of addRouteItem calls in addRoute.
         */
        public const val COUNT: Int = 1

        @JvmStatic
        public fun addRoute() {
            // The two trailing empty strings match the empty action and description in ROUTERMAP0.
            addRouteItem(RouteItem("http://obvenor.com/login_dispatch", "com.dzlib.abroad.LoginDispatchActivity", "", ""))
        }

        public const val ROUTERMAP0: String = "[{\"path\":\"http://storymatrix.com/login_dispatch\",\"className\":\"com.dzlib.abroad.LoginDispatchActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"
    }
}
