package com.obvenor.drama.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import apistub.ApiStubServer
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.obvenor.drama.JobSteps.click
import com.obvenor.drama.JobSteps.launchHome
import com.obvenor.drama.JobSteps.texts
import com.obvenor.drama.JobSteps.waitFor
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.fragment.MyListFragment
import com.obvenor.drama.fragment.ShelfFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.HostSettings
import java.io.File

/** My List from the launcher: the collection loads from sf001/list, deletes from the collection and the history reach the stand-in, and Delete with nothing picked does nothing. */
@RunWith(RobolectricTestRunner::class)
class MyListJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // The stand-in's own data, with a reserved drama on the Reserved page.
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
            data.add("reservations", JsonParser.parseString("""{"10001": ["41000000006"]}"""))
            val file = File.createTempFile("mylist-data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
            server = ApiStubServer.start(0, file)
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun collectionLoadsAndItsBooksAreDeleted() {
        val home = launchHome()
        waitFor("theater") { server.requests.contains("he001/theater") }
        click(home.findViewById(R.id.tv_tab_my_list))
        val myList = home.supportFragmentManager.fragments.filterIsInstance<MyListFragment>().single()
        waitFor("shelf") { myList.childFragmentManager.fragments.any { it is ShelfFragment && it.view != null && texts(it.requireView()).contains("Love Under Contract") } }
        assertTrue(server.requests.contains("sf001/list"))
        val shelf = myList.childFragmentManager.fragments.filterIsInstance<ShelfFragment>().single()
        assertTrue(texts(shelf.requireView()).contains("Love Under Contract"))

        // Manage: Delete is off while nothing is picked. Select all, delete from home's edit bar.
        click(home.findViewById(R.id.tv_manager))
        val editBar = home.findViewById<ViewGroup>(R.id.ll_edit_bar)
        assertNothingPickedDeletesNothing(home, editBar.findViewById(R.id.tv_delete))
        click(editBar.findViewById(R.id.tv_select_all))
        click(editBar.findViewById(R.id.tv_delete))
        waitFor("deleted") { server.userData("shelf", "10001").size() == 0 }
    }

    /** On the history and reserved pages too, entering manage mode leaves Delete off; on the history page Select all then deletes. */
    @Test
    fun deleteWithNothingPickedDoesNothing() {
        val home = launchHome()
        click(home.findViewById(R.id.tv_tab_my_list))
        val myList = home.supportFragmentManager.fragments.filterIsInstance<MyListFragment>().single()
        val tabs = myList.requireView().findViewById<TabLayout>(R.id.tab_layout)
        for ((page, drama) in listOf(1 to "The Secret Heir Returns", 2 to "The Last Lighthouse")) {
            click(tabs.getTabAt(page)!!.view)
            waitFor(drama) { texts(myList.requireView()).contains(drama) && home.findViewById<View>(R.id.tv_manager).isShown }
            click(home.findViewById(R.id.tv_manager))
            assertNothingPickedDeletesNothing(home, home.findViewById<ViewGroup>(R.id.ll_edit_bar).findViewById(R.id.tv_delete))
            click(myList.requireView().findViewById(R.id.tv_manager_done))
        }
        // On the history page Select all picks the watched drama and Delete removes it.
        click(tabs.getTabAt(1)!!.view)
        click(home.findViewById(R.id.tv_manager))
        click(home.findViewById<ViewGroup>(R.id.ll_edit_bar).findViewById(R.id.tv_select_all))
        click(home.findViewById<ViewGroup>(R.id.ll_edit_bar).findViewById(R.id.tv_delete))
        waitFor("the history delete on the stand-in") { server.userData("history", "10001").size() == 0 }
    }

    /** Delete is off: a finger's tap on it sends no delete and shows no loading. */
    private fun assertNothingPickedDeletesNothing(home: MainActivity, delete: View) {
        assertFalse(delete.isEnabled)
        val deletes = server.requests.count { it.startsWith("sf001/delete") }
        fingerTap(delete)
        assertFalse(home.mLoadingDialog?.isShowing == true)
        assertEquals(deletes, server.requests.count { it.startsWith("sf001/delete") })
    }

    /** A finger's tap (down and up on the view), which a disabled view ignores. */
    private fun fingerTap(view: View) {
        val time = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
