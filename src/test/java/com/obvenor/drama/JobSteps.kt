package com.obvenor.drama

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvenor.drama.activity.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The steps a job test takes as a user: online, the launcher, taps on shown views, reading the screen. */
object JobSteps {

    /** Online on Wi-Fi, as the app checks before it asks the server; or ([on] false) no network at all. */
    fun online(on: Boolean = true) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
    }

    /** Starts the launcher's activity online and waits until home shows its tabs. */
    fun launchHome(): MainActivity = launchHomeController().get()

    /** As [launchHome], keeping the controller (leave home and come back: pause().resume()). */
    fun launchHomeController(): ActivityController<MainActivity> {
        online()
        val context: Context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(context.packageManager.getActivityInfo(launch.component!!, 0).targetActivity) as Class<MainActivity>
        val controller = Robolectric.buildActivity(activityClass, launch).setup()
        waitFor("home tabs") { controller.get().findViewById<View>(R.id.tv_tab_rewards)?.isShown == true }
        return controller
    }

    /** Runs the main looper until [done] (the stand-in answers on its own threads); fails after [seconds] of real time. */
    fun waitFor(what: String, seconds: Long = 20, done: () -> Boolean) = waitForSteps(what, 100, seconds, done)

    /** Runs the main looper for [ms] of real time. */
    fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Starts the activity that [from] asked for, as the system would. */
    fun open(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The first activity [from] started of class [cls] (others it started are passed over). */
    fun started(from: Activity, cls: Class<*>): Intent {
        var intent: Intent? = null
        waitFor("${cls.simpleName} started", 30) {
            intent = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
            intent != null
        }
        return intent!!
    }

    /** Taps [view] as a user can: it must be shown, have a size and lie on screen (inside its window). */
    fun click(view: View) {
        assertTrue("not shown: $view", view.isShown && view.width > 0 && view.height > 0)
        assertTrue("not on screen: $view", view.getGlobalVisibleRect(Rect()))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Scrolls the page that holds [view] until it is on screen, as a user's swipe does. */
    fun scrollTo(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts shown under [view]. */
    fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    /** The nearest clickable view around the first shown text [text] under [view]. */
    fun clickableWithText(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) {
            var v: View? = view
            while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
            return v
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) clickableWithText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** As [waitFor], with the main looper's clock run in steps of [stepMs] (for pages timed in those steps). */
    fun waitForSteps(what: String, stepMs: Long, seconds: Long = 20, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(20)
        }
    }
}
