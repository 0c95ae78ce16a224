package com.obvenor.drama.home

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.google.android.material.tabs.TabLayout
import com.obvenor.drama.JobSteps
import com.obvenor.drama.JobSteps.click
import com.obvenor.drama.JobSteps.clickableWithText
import com.obvenor.drama.JobSteps.texts
import com.obvenor.drama.JobSteps.waitFor
import com.obvenor.drama.R
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.activity.SearchActivity
import com.obvenor.drama.activity.TrailerActivity
import com.obvenor.drama.fragment.MyListFragment
import com.obvenor.drama.fragment.WatchHistoryFragment
import com.obvenor.drama.view.store.StoreItemNewDramaReserveView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.HostSettings

/** Browsing from the launcher: search opens a found drama, a coming-soon trailer reserves it, watch history deletes. */
@RunWith(RobolectricTestRunner::class)
class BrowseJobTest {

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
    fun searchFindsADramaAndItsResultPlays() {
        val home = JobSteps.launchHome()
        click(home.findViewById(R.id.search_view))
        val search = JobSteps.open(home) as SearchActivity
        // Typed once the search page has shown its trending list (its first answer).
        waitFor("the trending list") { search.findViewById<View>(R.id.trending_view).isShown }
        val input = search.findViewById<EditText>(R.id.et_search)
        input.setText("Midnight Detective")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = search.findViewById<RecyclerView>(R.id.rv_search)
        var result: View? = null
        waitFor("search result") { result = clickableWithText(results, "Midnight Detective"); result != null }
        click(result!!)

        // The player opens the drama found and asks the stand-in for its first episode's video.
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(MultiAlbumActivity::class.java.name, intent.component!!.className)
        assertEquals("41000000003", intent.getStringExtra("bookId"))
        val before = server.requests.size
        Robolectric.buildActivity(MultiAlbumActivity::class.java, intent).setup()
        waitFor("the episode's video") { synchronized(server.requests) { "video/3001.mp4" in server.requests.subList(before, server.requests.size) } }
    }

    @Test
    fun comingSoonTrailerReservesTheDrama() {
        val home = JobSteps.launchHome()
        // The explore page's coming-soon card, scrolled to as a viewer does.
        var card: View? = null
        waitFor("the coming-soon card") {
            val explore = home.findViewById<RecyclerView>(R.id.recyclerView)
            card = shownOfType(explore, StoreItemNewDramaReserveView::class.java)
            if (card == null) explore?.scrollBy(0, 200)
            card != null
        }
        click(card!!)
        var dialog: Dialog? = null
        waitFor("the reserve dialog") {
            dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.trailder)?.isShown == true }
            dialog != null
        }
        assertTrue(texts(dialog!!.window!!.decorView).contains("The Last Lighthouse"))
        click(dialog!!.findViewById(R.id.trailder))

        val trailer = JobSteps.open(home) as TrailerActivity
        val button = trailer.findViewById<TextView>(R.id.tv_reserve)
        assertEquals(trailer.getString(R.string.reserve), button.text.toString())
        click(trailer.findViewById(R.id.reserve_layout))
        waitFor("the reservation on the stand-in") { server.userData("reservations", "10001").any { it.asString == "41000000006" } }
        waitFor("the button shows it reserved") { button.text.toString() == trailer.getString(R.string.reserved) }
    }

    @Test
    fun watchHistoryShowsTheWatchedDramaAndDeletesIt() {
        val home = JobSteps.launchHome()
        click(home.findViewById(R.id.tv_tab_my_list))
        val myList = home.supportFragmentManager.fragments.filterIsInstance<MyListFragment>().single()
        click(myList.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view)
        val history = myList.childFragmentManager.fragments.filterIsInstance<WatchHistoryFragment>().single()
        waitFor("the watched drama") { history.view?.let { texts(it).contains("The Secret Heir Returns") } == true }

        // Manage, select all, delete from home's edit bar.
        waitFor("the manage button") { home.findViewById<View>(R.id.tv_manager).isShown }
        click(home.findViewById(R.id.tv_manager))
        val editBar = home.findViewById<ViewGroup>(R.id.ll_edit_bar)
        click(editBar.findViewById(R.id.tv_select_all))
        click(editBar.findViewById(R.id.tv_delete))
        waitFor("the delete on the stand-in") { server.userData("history", "10001").none { it.asJsonObject.get("bookId").asString == "41000000001" } }
    }

    private fun shownOfType(view: View?, type: Class<out View>): View? {
        if (view == null || !view.isShown) return null
        if (type.isInstance(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) shownOfType(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
