package com.obvenor.drama.home

import android.view.ViewGroup
import apistub.ApiStubServer
import com.obvenor.drama.JobSteps.click
import com.obvenor.drama.JobSteps.launchHome
import com.obvenor.drama.JobSteps.texts
import com.obvenor.drama.JobSteps.waitFor
import com.obvenor.drama.R
import com.obvenor.drama.fragment.MyListFragment
import com.obvenor.drama.fragment.ShelfFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.HostSettings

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
        val home = launchHome()
        waitFor("theater") { server.requests.contains("he001/theater") }
        click(home.findViewById(R.id.tv_tab_my_list))
        val myList = home.supportFragmentManager.fragments.filterIsInstance<MyListFragment>().single()
        waitFor("shelf") { myList.childFragmentManager.fragments.any { it is ShelfFragment && it.view != null && texts(it.requireView()).contains("Love Under Contract") } }
        assertTrue(server.requests.contains("sf001/list"))
        val shelf = myList.childFragmentManager.fragments.filterIsInstance<ShelfFragment>().single()
        assertTrue(texts(shelf.requireView()).contains("Love Under Contract"))

        // Manage, select all, delete from home's edit bar.
        click(home.findViewById(R.id.tv_manager))
        val editBar = home.findViewById<ViewGroup>(R.id.ll_edit_bar)
        click(editBar.findViewById(R.id.tv_select_all))
        click(editBar.findViewById(R.id.tv_delete))
        waitFor("deleted") { server.userData("shelf", "10001").size() == 0 }
    }
}
