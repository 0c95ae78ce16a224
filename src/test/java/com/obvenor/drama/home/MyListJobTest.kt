package com.obvenor.drama.home

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apistub.ApiStubServer
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.fragment.MyListFragment
import com.obvenor.drama.fragment.ShelfFragment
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

/** My List from the launcher: the collection loads from sf001/list, and a delete reaches the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MyListJobTest {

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
    fun collectionLoadsAndItsBooksAreDeleted() {
        val home = startHome()
        click(home.findViewById(R.id.tv_tab_my_list))
        val myList = home.supportFragmentManager.fragments.filterIsInstance<MyListFragment>().single()
        waitFor { myList.childFragmentManager.fragments.any { it is ShelfFragment && it.view != null && texts(it.requireView()).contains("Love Under Contract") } }
        assertTrue(server.requests.contains("sf001/list"))
        val shelf = myList.childFragmentManager.fragments.filterIsInstance<ShelfFragment>().single()
        assertTrue(texts(shelf.requireView()).contains("Love Under Contract"))

        // Manage, select all, delete from home's edit bar.
        click(home.findViewById(R.id.tv_manager))
        val editBar = home.findViewById<ViewGroup>(R.id.ll_edit_bar)
        click(editBar.findViewById(R.id.tv_select_all))
        click(editBar.findViewById(R.id.tv_delete))
        waitFor { server.userData("shelf", "10001").size() == 0 }
        assertEquals(0, server.userData("shelf", "10001").size())
    }

    private fun click(view: View) {
        assertTrue("not shown: $view", view.isShown && view.width > 0)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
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
