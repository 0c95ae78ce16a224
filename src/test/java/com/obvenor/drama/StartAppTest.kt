package com.obvenor.drama

import android.app.Activity
import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import apistub.ApiStubServer
import com.obvenor.drama.JobSteps.texts
import com.obvenor.drama.JobSteps.waitForSteps
import org.robolectric.RuntimeEnvironment
import com.obvenor.drama.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settings.HostSettings

/**
 * Starts the app the way the launcher does and prints what the home screen shows. README's start
 * command runs this test alone. The API stand-in answers the requests of the start and the home
 * screen; it starts before Robolectric creates the app, whose client reads the base URL.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiStubServer.start()
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(HostSettings.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun launcherStartsAppAndReachesHome() {
        val home = startFromLauncher(online = true)
        val texts = texts(home.window.decorView)
        println("Home screen shows: " + texts.joinToString(" | "))
        println("Requests served: " + server.requests.toList())
        assertTrue(texts.contains(home.getString(R.string.main_tab_discover)))
        assertTrue("store channels shown", (home.findViewById<ViewPager2>(R.id.vp).adapter?.itemCount ?: 0) > 0)
    }

    /** Offline, home still opens and its store page offers a retry instead of channels. */
    @Test
    fun offlineStartShowsStoreNetError() {
        val home = startFromLauncher(online = false)
        val texts = texts(home.window.decorView)
        assertTrue(texts.contains(home.getString(R.string.main_tab_discover)))
        assertTrue(texts.contains(home.getString(R.string.de_no_network)))
        assertEquals(0, home.findViewById<ViewPager2>(R.id.vp).adapter?.itemCount ?: 0)
    }

    private fun startFromLauncher(online: Boolean): MainActivity {
        val context: Context = RuntimeEnvironment.getApplication()
        assertTrue(context is AppContext)
        // Wi-Fi with internet, as the store page checks before it asks.
        if (online) JobSteps.online()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val target = context.packageManager.getActivityInfo(launch.component!!, 0).targetActivity
        assertEquals(MainActivity::class.java.name, target)
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(target) as Class<Activity>
        val home = Robolectric.buildActivity(activityClass, launch).setup().get() as MainActivity
        // The splash waits for the bootstrap answer (at most 3 s), then home's store page asks
        // the stand-in for its channels; the answers come back on the network threads.
        waitForSteps("store answered", 200) {
            (home.findViewById<ViewPager2>(R.id.vp)?.adapter?.itemCount ?: 0) > 0 ||
                texts(home.window.decorView).contains(home.getString(R.string.de_no_network))
        }
        return home
    }
}
