/*
 * Static entry points that wire this app into TheRouter. registerRouteMaps fills the route table,
 * addFlowTasks feeds each provider's start-up tasks into one Digraph, addInterceptors registers
 * the providers as service suppliers, and injectAutowired hands an object to every Autowired
 * helper. The methods share no state apart from the framework registries they write to, so they
 * can be called in any order.
 */
package a

import android.content.Context
import com.dzlib.abroad.LoginDispatchActivity__TheRouter__Autowired
import com.obvenor.drama.activity.GiftCenterActivity__TheRouter__Autowired
import com.obvenor.drama.activity.MainActivity__TheRouter__Autowired
import com.obvenor.drama.activity.MultiAlbumActivity__TheRouter__Autowired
import com.obvenor.drama.activity.RankingActivity__TheRouter__Autowired
import com.obvenor.drama.activity.RechargeActivity__TheRouter__Autowired
import com.obvenor.drama.activity.SearchActivity__TheRouter__Autowired
import com.obvenor.drama.activity.TagActivity__TheRouter__Autowired
import com.obvenor.drama.activity.TrailerActivity__TheRouter__Autowired
import com.obvenor.drama.activity.WatchHistoryActivity__TheRouter__Autowired
import com.obvenor.drama.activity.WebActivity__TheRouter__Autowired
import com.obvenor.drama.download.result.DownloadResultActivity__TheRouter__Autowired
import com.obvenor.drama.download.select.DownloadSelectActivity__TheRouter__Autowired
import com.obvenor.drama.fragment.AlbumFragment__TheRouter__Autowired
import com.obvenor.drama.membership.MembershipActivityV2__TheRouter__Autowired
import com.therouter.TheRouter
import com.therouter.flow.Digraph

/**
 * Unified injection class: registers route maps, flow tasks and interceptors, and performs Autowired field injection.
 * Each registration step runs on its own, so a failing one does not stop the others.
 */
public object TheRouterServiceProvideInjecter {
    @JvmField
    public var asm: Boolean = true

    /**
     * Calls each route map's addRoute in turn; if the first one throws, the error is printed and
     * the second still runs.
     */
    @JvmStatic
    public fun registerRouteMaps() {
        try {
            RouterMap__TheRouter__1188882837.addRoute()
        } catch(e: Throwable) {
            // Throwable also covers Errors, so even a failing class load for one map leaves the
            // other attempt running.
            e.printStackTrace()
        }
        try {
            RouterMap__TheRouter__442535929.addRoute()
        } catch(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Both arguments are nullable, but each call asserts them with !!. A null makes all three
     * tries throw a NullPointerException, which is printed, so no tasks are added and nothing
     * reaches the caller.
     */
    @JvmStatic
    public fun addFlowTasks(context: Context?, digraph: Digraph?) {
        try {
            // Only this provider adds tasks; the other two addFlowTask bodies are empty.
            ServiceProvider__TheRouter__1188882837.addFlowTask(context!!, digraph!!)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            // This addFlowTask is empty, so the call adds nothing, although the !! checks still
            // run first.
            ServiceProvider__TheRouter__1306588424.addFlowTask(context!!, digraph!!)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            ServiceProvider__TheRouter__2106647018.addFlowTask(context!!, digraph!!)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Hands obj to all fifteen helpers in the listed order. Whether a helper changes obj is
     * decided inside that helper, and a throw from one is printed before the next runs.
     */
    @JvmStatic
    public fun injectAutowired(obj: Any) {
        try {
            LoginDispatchActivity__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            GiftCenterActivity__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            MainActivity__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            MultiAlbumActivity__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            RankingActivity__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            RechargeActivity__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            SearchActivity__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            TagActivity__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            TrailerActivity__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            WatchHistoryActivity__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            WebActivity__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            DownloadResultActivity__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            DownloadSelectActivity__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            AlbumFragment__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            // Last helper; any exception here is printed and the method returns normally.
            MembershipActivityV2__TheRouter__Autowired.autowiredInject(obj)
        } catch(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Registers the same three providers whose flow tasks addFlowTasks adds, in the same order.
     */
    @JvmStatic
    public fun addInterceptors() {
        try {
            // Each provider gets a fresh instance. A throw from the registry or from adding one
            // provider is caught here, so the next provider is still tried.
            TheRouter.routerInject.privateAddInterceptor(ServiceProvider__TheRouter__1188882837())
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            TheRouter.routerInject.privateAddInterceptor(ServiceProvider__TheRouter__1306588424())
        } catch(e: Throwable) {
            e.printStackTrace()
        }
        try {
            // This is the last provider, and its interception answers ApiProvider requests.
            TheRouter.routerInject.privateAddInterceptor(ServiceProvider__TheRouter__2106647018())
        } catch(e: Throwable) {
            e.printStackTrace()
        }
    }
}
