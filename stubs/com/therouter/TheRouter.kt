// Stands in for TheRouter (com.therouter.TheRouter; cn.therouter:router is not served here, and
// its runtime finds the generated route maps by its Gradle plugin, which this build does not
// have). init registers the app's route maps and service providers, runs the start-up flow
// tasks, and marks the splash stage when the first activity is created.
package com.therouter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import a.TheRouterServiceProvideInjecter
import com.therouter.router.AutowiredParser
import com.therouter.router.DefaultUrlParser
import com.therouter.router.Navigator
import com.therouter.inject.Interceptor
import com.therouter.flow.Digraph

object TheRouter {

    @JvmStatic
    var isDebug: Boolean = false

    /** The autowired parsers, asked in order for each field. */
    @JvmStatic
    val parserList: MutableList<AutowiredParser> = mutableListOf(DefaultUrlParser())

    private var appContext: Context? = null

    /** The service providers (the generated code adds them at init). */
    @JvmStatic
    val routerInject = RouterInject()

    private var flowGraph = Digraph()

    /** The service providers, as the generated code reaches them. */
    class RouterInject internal constructor() {
        private val providers = ArrayList<Interceptor>()
        private val cache = HashMap<Class<*>, Any>()

        fun privateAddInterceptor(provider: Interceptor) {
            synchronized(providers) { providers.add(provider) }
        }

        /** The service of [clazz]: asked of each provider; one without parameters is kept. */
        @Suppress("UNCHECKED_CAST")
        fun <T> get(clazz: Class<T>, vararg params: Any): T? {
            synchronized(providers) {
                if (params.isEmpty()) cache[clazz]?.let { return it as T }
                for (p in providers) {
                    val service = p.interception(clazz, *params)
                    if (service != null) {
                        if (params.isEmpty()) cache[clazz] = service
                        return service
                    }
                }
            }
            return null
        }

        fun providers(): List<Interceptor> = synchronized(providers) { ArrayList(providers) }

        /** Forgets the providers and the services made (a new application starts over). */
        internal fun reset() {
            synchronized(providers) {
                providers.clear()
                cache.clear()
            }
        }
    }

    @JvmStatic fun build(url: String?): Navigator = Navigator(url)

    /** Fills the @Autowired fields of [obj] (an activity or fragment) from its route extras. */
    @JvmStatic fun inject(obj: Any?) {
        if (obj != null) TheRouterServiceProvideInjecter.injectAutowired(obj)
    }

    @JvmStatic fun <T> get(clazz: Class<T>, vararg params: Any): T? = routerInject.get(clazz, *params)

    @JvmStatic fun getApplicationContext(): Context? = appContext

    @JvmStatic
    fun init(context: Context) {
        val app = context.applicationContext ?: context
        // once per application (a test run may start several applications in one process)
        if (appContext === app) return
        appContext = app
        routerInject.reset()
        flowGraph = Digraph()
        TheRouterServiceProvideInjecter.registerRouteMaps()
        TheRouterServiceProvideInjecter.addInterceptors()
        val graph = flowGraph
        TheRouterServiceProvideInjecter.addFlowTasks(app, graph)
        (app as? Application)?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (!graph.isDone("TheRouter_activity_splash")) graph.markDone("TheRouter_activity_splash")
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        graph.markDone("TheRouter_Before_Initialization")
        graph.markDone("TheRouter_Initialization")
    }
}
