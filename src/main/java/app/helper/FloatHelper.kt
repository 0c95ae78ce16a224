/*
 * Holds the settings of one floating view. obtain() returns a Builder that makes a fresh instance
 * at the defaults below; each setter writes one field and returns the Builder for chaining, and
 * the finished settings are read back through the Builder's helper. Because the constructor is
 * private, instances are made only inside the class, here by the Builder. The Logger reads
 * logEnabled and tagName at each call, so a later change to either is seen by the next message.
 */
package app.helper

import android.content.Context
import android.view.View
import app.anim.AnimatorCallback
import app.callback.ActivityLifecycle
import app.callback.FloatingViewCallback
import app.callback.GestureListener
import com.lib.log.XlogUtils
import com.petterp.floatingx.assist.FxDisplayMode
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.assist.FxScopeType

/**
 * The configuration of one floating view, made with obtain() and its Builder; the view's tag
 * (setFloatName / setTag) names it in FloatingXManager.
 */
class FloatHelper private constructor() {
    var context: Context? = null
    @JvmField
    var scope: FxScopeType = FxScopeType.APP
    var displayMode: FxDisplayMode = FxDisplayMode.ClickOnly
    var gravity: FxGravity = FxGravity.CENTER
    var draggable: Boolean = true
    var activityClass: Class<*>? = null
    var view: View? = null
    var enabled: Boolean = true
    var animation: AnimatorCallback? = null
    var enableAnimation: Boolean = true
    var edgeAdsorption: Boolean = true
    var callback: GestureListener? = null
    var viewCallback: FloatingViewCallback? = null
    var clickListener: ((View) -> Unit)? = null
    var lifecycle: ActivityLifecycle? = null
    var logEnabled: Boolean = false
    /** Hidden when the activity it sits on stops. */
    var autoHide: Boolean = false

    /** Set when a view meant for the system scope was moved to the app's activities instead. */
    var autoDowngraded: Boolean = false

    /**
     * Stays at this default until setFloatName or setTag replaces it; both builder setters write
     * this one field, so whichever is called last wins.
     */
    private var tagName: String = "FloatingX"
    /**
     * One Logger per helper; being an inner class, it reads this helper's state rather than a
     * copy.
     */
    private val logger = Logger()

    fun getTag(): String = tagName

    fun setScope(scope: FxScopeType) {
        this.scope = scope
    }

    fun getLogger(): Logger = logger

    inner class Logger {
        fun log(message: String) {
            // While logEnabled is false, messages are dropped, not buffered, so turning logging on
            // later does not replay them.
            if (logEnabled) XlogUtils.log(tagName, message)
        }
    }

    /**
     * The internal constructor means code outside the module gets a Builder only through obtain().
     */
    class Builder internal constructor() {
        /**
         * The setters change this instance in place, so reading helper part-way through a chain
         * gives a partly set configuration, and later setter calls still change it.
         */
        val helper = FloatHelper()

        fun setContext(context: Context) = apply { helper.context = context }
        fun setScope(scope: FxScopeType) = apply { helper.scope = scope }
        fun setDisplayMode(mode: FxDisplayMode) = apply { helper.displayMode = mode }
        fun setGravity(gravity: FxGravity) = apply { helper.gravity = gravity }
        fun setDraggable(draggable: Boolean) = apply { helper.draggable = draggable }
        fun setActivityClass(activityClass: Class<*>) = apply { helper.activityClass = activityClass }
        fun setView(view: View) = apply { helper.view = view }
        fun setEnabled(enabled: Boolean) = apply { helper.enabled = enabled }
        fun setAnimation(animation: AnimatorCallback) = apply { helper.animation = animation }
        fun setEnableAnimation(enable: Boolean) = apply { helper.enableAnimation = enable }
        fun setEnableEdgeAdsorption(enable: Boolean) = apply { helper.edgeAdsorption = enable }
        fun setCallback(callback: GestureListener) = apply { helper.callback = callback }
        fun setTouchListener(callback: FloatingViewCallback) = apply { helper.viewCallback = callback }
        fun setClickListener(listener: (View) -> Unit) = apply { helper.clickListener = listener }
        fun setLifecycle(lifecycle: ActivityLifecycle) = apply { helper.lifecycle = lifecycle }
        fun setFloatName(name: String) = apply { helper.tagName = name }
        fun setTag(tag: String) = apply { helper.tagName = tag }
        fun setLogEnabled(enabled: Boolean) = apply { helper.logEnabled = enabled }
        fun setAutoHide(autoHide: Boolean) = apply { helper.autoHide = autoHide }
    }

    companion object {
        /**
         * Each call gives a new Builder holding a new FloatHelper, so configurations never share
         * state.
         */
        @JvmStatic
        fun obtain(): Builder = Builder()
    }
}
