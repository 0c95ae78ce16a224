package com.obvenor.drama.home

import android.app.Dialog
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvenor.drama.JobSteps
import com.obvenor.drama.JobSteps.click
import com.obvenor.drama.JobSteps.clickableWithText
import com.obvenor.drama.JobSteps.texts
import com.obvenor.drama.JobSteps.waitFor
import com.obvenor.drama.R
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.activity.SearchActivity
import com.obvenor.drama.activity.SearchPageStatus
import com.obvenor.drama.activity.TrailerActivity
import com.obvenor.drama.activity.WatchHistoryActivity
import com.obvenor.drama.view.CollectionManagerView
import com.obvenor.drama.view.PullLoadMoreRecyclerView
import com.obvenor.drama.view.history.WatchHistoryView
import com.obvenor.drama.view.store.StoreItemNewDramaReserveView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import settings.HostSettings
import java.io.File

/**
 * Browsing from the launcher: search opens a found drama and keeps its history, a coming-soon trailer
 * reserves and cancels it, the watch history page deletes the rows picked (from its second page too) and pages on.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseJobTest {

    companion object {
        private lateinit var server: ApiStubServer
        private lateinit var names: Map<String, String>

        @BeforeClass @JvmStatic
        fun startServer() {
            // The stand-in's own data, with 16 dramas in the watch history (two pages), the latest first:
            // four of its own and twelve more like Kitchen Kings.
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
            val history = JsonParser.parseString("""[{"bookId": "41000000001", "chapterIndex": 1},
                {"bookId": "41000000002", "chapterIndex": 0}, {"bookId": "41000000004", "chapterIndex": 0}, {"bookId": "41000000005", "chapterIndex": 0}]""").asJsonArray
            val dramas = data.getAsJsonArray("dramas")
            for (i in 1..12) {
                dramas.add(dramas[4].asJsonObject.deepCopy().apply { addProperty("bookId", "410000001%02d".format(i)); addProperty("bookName", "Kitchen Kings $i") })
                history.add(JsonParser.parseString("""{"bookId": "410000001%02d", "chapterIndex": 0}""".format(i)))
            }
            names = dramas.associate { it.asJsonObject["bookId"].asString to it.asJsonObject["bookName"].asString }
            data.add("history", JsonObject().apply { add("10001", history) })
            val file = File.createTempFile("browse-data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
            server = ApiStubServer.start(0, file)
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
    fun threeSearchesLeaveThreeHistoryChipsSideBySideEachTappable() {
        val home = JobSteps.launchHome()
        click(home.findViewById(R.id.search_view))
        val search = JobSteps.open(home) as SearchActivity
        waitFor("the trending list") { search.findViewById<View>(R.id.trending_view).isShown }
        val input = search.findViewById<EditText>(R.id.et_search)
        val keywords = listOf("Midnight", "Lighthouse", "Kitchen")
        for (keyword in keywords) {
            input.setText(keyword)
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            backToSearchHome(search)
        }
        val history = search.findViewById<ViewGroup>(R.id.history_container)
        fun chips() = (0 until history.childCount).map { history.getChildAt(it) as TextView }.filter { it.text.toString() in keywords }
        waitFor("three history chips") { history.isShown && chips().size == 3 && chips().all { it.width > 0 } }
        val chips = chips()
        // Side by side: no chip lies over another.
        val rects = chips.map { Rect().apply { it.getHitRect(this) } }
        for (i in rects.indices) for (j in i + 1 until rects.size) assertFalse(Rect.intersects(rects[i], rects[j]))
        // Each chip searches its keyword.
        for (keyword in keywords) {
            var chip: View? = null
            waitFor("the chip $keyword") { chip = if (history.isShown) clickableWithText(history, keyword) else null; chip != null }
            click(chip!!)
            assertEquals(keyword, input.text.toString())
            backToSearchHome(search)
        }
    }

    /** Waits for the search's answer, then goes back to the search home as Back does. */
    private fun backToSearchHome(search: SearchActivity) {
        waitFor("the search's answer") { search.getPageStatus() == SearchPageStatus.SEARCH_RESULT || search.getPageStatus() == SearchPageStatus.NO_RESULT_RECOMMEND }
        waitFor("the search home") {
            if (search.getPageStatus() != SearchPageStatus.HOME) search.onBackPressed()
            search.getPageStatus() == SearchPageStatus.HOME
        }
    }

    @Test
    fun comingSoonTrailerReservesTheDrama() {
        val home = JobSteps.launchHome()
        // The explore page's coming-soon card, scrolled to as a viewer does, until it is whole on screen.
        var card: View? = null
        waitFor("the coming-soon card") {
            val explore = home.findViewById<RecyclerView>(R.id.recyclerView)
            card = shownOfType(explore, StoreItemNewDramaReserveView::class.java)
            val whole = card?.let { val r = Rect(); it.getGlobalVisibleRect(r) && r.height() == it.height } == true
            if (!whole) explore?.scrollBy(0, 100)
            whole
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

        // A second tap cancels, and says so; a third reserves again.
        JobSteps.idle(600)
        click(trailer.findViewById(R.id.reserve_layout))
        waitFor("the cancel on the stand-in") { server.userData("reservations", "10001").none { it.asString == "41000000006" } }
        waitFor("the cancel's message") { ShadowToast.showedToast(trailer.getString(R.string.reserve_canceled)) }
        waitFor("the button shows it not reserved") { button.text.toString() == trailer.getString(R.string.reserve) }
        JobSteps.idle(600)
        click(trailer.findViewById(R.id.reserve_layout))
        waitFor("the reservation again") { server.userData("reservations", "10001").any { it.asString == "41000000006" } }
        waitFor("the button shows it reserved again") { button.text.toString() == trailer.getString(R.string.reserved) }

        // Back on Explore, the card says it is reserved, its word in full.
        click(trailer.findViewById(R.id.v_back))
        val cardButton = card!!.findViewById<TextView>(R.id.tv_reserve)
        waitFor("the card shows it reserved") { cardButton.text.toString() == home.getString(R.string.str_preview_reserved) }
        assertTrue(cardButton.isShown && cardButton.width >= cardButton.paint.measureText(cardButton.text.toString()))
    }

    @Test
    fun watchHistoryShowsTheWatchedDramaAndDeletesIt() {
        val home = JobSteps.launchHome()

        // Profile's watch history page: its title, and the icon that stands for Manage shows the
        // Manage button, which enters manage mode.
        click(home.findViewById(R.id.tv_tab_profile))
        val row = home.findViewById<View>(R.id.ll_watch_history)
        waitFor("the watch history row") { row.isShown }
        JobSteps.scrollTo(row)
        click(row)
        val page = JobSteps.open(home) as WatchHistoryActivity
        assertTrue(texts(page.findViewById(R.id.title_bar)).contains(page.getString(R.string.dramabox_detail_history)))
        waitFor("the watched drama on the page") { texts(page.window.decorView).contains("The Secret Heir Returns") }
        // Its row shows how far it was watched (episode 2 of 12).
        assertTrue(texts(page.window.decorView).contains("Watched up to EP 2 / 12 EPs"))
        val icon = page.findViewById<View>(R.id.right_icon)
        assertEquals(page.getString(R.string.manage), icon.contentDescription)
        click(icon)
        val manage = page.findViewById<TextView>(R.id.tv_right)
        assertEquals(page.getString(R.string.manage), manage.text.toString())
        click(manage)
        val manager = page.findViewById<CollectionManagerView>(R.id.collection_manager)
        assertTrue(manager.isShowing())

        // Scrolled to its end, the list shows all 16 rows (its second page too). Three of the last rows
        // ticked, Delete: the button that reads Cancel only closes the dialog; the one that reads Delete
        // deletes them.
        val refresh = page.findViewById<PullLoadMoreRecyclerView>(R.id.refresh_layout)
        val list = refresh.getRecyclerView()
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.filter { it is WatchHistoryView && it.isShown }.sortedBy { it.top }.map { texts(it).first() }
        fun history() = server.userData("history", "10001").map { names[it.asJsonObject["bookId"].asString] }
        fun scrolledToEnd(count: Int) = LinkedHashSet<String>().also { seen ->
            waitFor("$count rows by scrolling") { seen += rows(); if (seen.size < count) dragUp(refresh); seen.size >= count }
        }.toList()
        assertEquals(history(), scrolledToEnd(16))
        val picked = rows().takeLast(3)
        for (name in picked) click(clickableWithText(list, name)!!)
        fun deleteAnswering(button: String) {
            click(manager.findViewById(R.id.btn_delete))
            var dialog: Dialog? = null
            waitFor("the delete's confirmation") { dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }; dialog != null }
            click(clickableWithText(dialog!!.window!!.decorView, button)!!)
            assertFalse(dialog!!.isShowing)
        }
        deleteAnswering("Cancel")
        JobSteps.idle(300)
        assertEquals(16, history().size)
        deleteAnswering("Delete")
        waitFor("three rows deleted on the stand-in") { history().size == 13 && picked.none { it in history() } }
        // The first page again, then the other kept rows come by scrolling on.
        waitFor("the first page again") { rows().firstOrNull() == "The Secret Heir Returns" }
        assertEquals(history(), scrolledToEnd(13))

        // Select all picks every row; the first and third rows shown unticked, Delete removes the
        // others: the rows shown are the two kept, as on the stand-in.
        click(page.findViewById(R.id.tv_right))
        click(manager.findViewById(R.id.btn_select_all))
        val kept = listOf(rows()[0], rows()[2])
        for (name in kept) click(clickableWithText(list, name)!!)
        deleteAnswering("Delete")
        waitFor("two rows kept on the stand-in") { history() == kept }
        waitFor("the kept rows shown") { rows() == kept }
    }

    /** A finger's slow drag up over [view], by most of its height: the list scrolls on, or at its end is pulled up. */
    private fun dragUp(view: View) {
        val x = view.width / 2f
        val from = view.height * 0.8f
        val to = view.height * 0.2f
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0))
        for (i in 1..5) view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0))
        // Held still before it lifts, so the list does not fling on past rows unseen.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_MOVE, x, to, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, to, 0))
    }

    private fun shownOfType(view: View?, type: Class<out View>): View? {
        if (view == null || !view.isShown) return null
        if (type.isInstance(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) shownOfType(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
