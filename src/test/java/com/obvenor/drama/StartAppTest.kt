package com.obvenor.drama

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apistub.ApiStubServer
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import settings.HostSettings
import java.time.Duration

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
        val context: Context = RuntimeEnvironment.getApplication()
        assertTrue(context is AppContext)
        // The device is online (Wi-Fi with internet), as the store page checks before it asks.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val target = context.packageManager.getActivityInfo(launch.component!!, 0).targetActivity
        assertEquals(MainActivity::class.java.name, target)
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(target) as Class<Activity>
        val controller = Robolectric.buildActivity(activityClass, launch).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val home = controller.get() as MainActivity
        val texts = ArrayList<String>()
        collectTexts(home.window.decorView, texts)
        println("Home screen shows: " + texts.joinToString(" | "))
        println("Requests served: " + server.requests.toList())
        assertTrue(texts.contains(home.getString(R.string.main_tab_discover)))
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
