package app.floating

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.os.Bundle
import app.basis.FxControlBase
import app.control.FloatControlContract
import app.control.FloatViewHandle
import app.helper.FloatHelper
import app.platform.FloatingControl
import appcontext.AppContextHolder
import java.lang.ref.WeakReference

/**
 * The app's floating views by tag. getControl builds the control for a configuration (a new
 * configuration under a tag replaces the view shown under it) and follows the app's activities,
 * so showing views move to the activity in front.
 */
object FloatingXManager {
    private val views = HashMap<String, FxControlBase<*, *>>()
    private val configs = HashMap<String, FloatHelper>()
    private val downgradeControls = HashMap<String, FloatControlContract>()
    private var front: WeakReference<Activity>? = null
    private var listening = false

    @JvmStatic
    fun getControl(helper: FloatHelper): FloatViewHandle {
        listen(helper)
        val tag = helper.getTag()
        val current = views[tag]
        if (current != null && configs[tag] === helper) return current
        current?.release()
        views.remove(tag)
        configs[tag] = helper
        FloatingControl(helper).initProvider()
        return views.getValue(tag)
    }

    /** Keeps the control that can move its view to the app's activities (see FloatingControl). */
    @JvmStatic
    fun registerAutoDowngrade(tag: String, control: FloatControlContract) {
        downgradeControls[tag] = control
    }

    /** A view control made for the configuration under [tag]. */
    internal fun bindView(tag: String, control: FxControlBase<*, *>) {
        views[tag] = control
    }

    /** The activity in front, or else the one the configuration was made with. */
    internal fun currentActivity(helper: FloatHelper): Activity? {
        front?.get()?.let { if (!it.isFinishing) return it }
        var context = helper.context
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }

    private fun listen(helper: FloatHelper) {
        if (listening) return
        val app = helper.context?.applicationContext as? Application ?: AppContextHolder.getApplication()
        listening = true
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                front = WeakReference(activity)
                views.values.toList().forEach { it.onActivityResumed(activity) }
            }

            override fun onActivityStopped(activity: Activity) {
                views.values.toList().forEach { it.onActivityStopped(activity) }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (front?.get() === activity) front = null
                views.values.toList().forEach { it.onActivityDestroyed(activity) }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
