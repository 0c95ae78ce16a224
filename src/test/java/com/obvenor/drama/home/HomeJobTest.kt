package com.obvenor.drama.home

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.fragment.StoreForYouFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import settings.HostSettings
import java.time.Duration

/** The For You tab from the launcher: its feed loads, the first card plays, and collecting it adds it to My List. */
@RunWith(RobolectricTestRunner::class)
class HomeJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiStubServer.start()
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun forYouTabShowsTheFeedPlaysTheFirstCardAndCollectsIt() {
        val home = startHome()
        click(home.findViewById(R.id.tv_tab_for_you))
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<StoreForYouFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        assertTrue(server.requests.contains("he001/recommendChannel"))
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView

        // The first card plays: the player opens its episode's video on the stand-in.
        waitFor { server.requests.any { it.startsWith("video/") } }
        assertTrue(server.requests.any { it.startsWith("video/") })

        val before = server.userData("shelf", "10001").size()
        click(card.findViewById(R.id.tv_collect))
        waitFor { server.userData("shelf", "10001").size() > before }
        assertEquals(before + 1, server.userData("shelf", "10001").size())
    }

    private fun click(view: View) {
        assertTrue("not shown: $view", view.isShown)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun startHome(): MainActivity {
        val context: Context = RuntimeEnvironment.getApplication()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        waitFor { server.requests.contains("he001/theater") }
        return home
    }

    private fun waitFor(seconds: Long = 20, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
