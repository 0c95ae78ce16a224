package com.obvenor.drama.home

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.google.gson.JsonParser
import com.obvenor.drama.JobSteps
import com.obvenor.drama.JobSteps.click
import com.obvenor.drama.JobSteps.clickableWithText
import com.obvenor.drama.JobSteps.idle
import com.obvenor.drama.JobSteps.launchHome
import com.obvenor.drama.JobSteps.online
import com.obvenor.drama.JobSteps.started
import com.obvenor.drama.JobSteps.waitFor
import com.obvenor.drama.R
import com.obvenor.drama.activity.TagActivity
import com.obvenor.drama.fragment.StoreExploreFragment
import com.obvenor.drama.fragment.StoreForYouFragment
import com.obvenor.drama.share.ShareDialog2
import com.obvenor.drama.view.store.StoreForYouView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import settings.HostSettings
import java.io.File

/**
 * The For You tab from the launcher: its feed loads, the first card plays by itself and pauses
 * while another tab is shown, a double tap on Save adds it to My List once and a later tap takes it
 * out again, Save tapped offline leaves it unsaved so the next tap online adds it, a tag on the card
 * opens the tag page (two tags lie side by side), the feed swipes on through more than five cards
 * (the card swiped away stops) and back (the card swiped back to plays again), and Share lists its
 * targets.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // The stand-in's own data, with three more released dramas: eight cards in the feed; tags
            // open the tag page from For You too.
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
            data.getAsJsonObject("config").getAsJsonObject("tagPageConf").getAsJsonArray("clickScene").add("FORU")
            val dramas = data.getAsJsonArray("dramas")
            val first = dramas.first { it.asJsonObject.get("bookId").asString == "41000000001" }.asJsonObject
            for (n in 7..9) dramas.add(first.deepCopy().apply {
                addProperty("bookId", "4100000000$n")
                addProperty("bookName", "Drama $n")
            })
            val file = File.createTempFile("home-data", ".json").apply { writeText(data.toString()); deleteOnExit() }
            server = ApiStubServer.start(0, file)
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /** A finger's swipe over [list], by most of its height: up to the next card, or down to the one before. */
    private fun swipe(list: RecyclerView, up: Boolean = true) {
        val x = list.width / 2f
        val from = list.height * (if (up) 0.8f else 0.1f)
        val to = list.height * (if (up) 0.1f else 0.8f)
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0))
        for (i in 1..5) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0))
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, to, 0))
    }

    @Test
    fun forYouTabShowsTheFeedPlaysTheFirstCardCollectsItAndSwipesOn() {
        val home = launchHome()
        waitFor("theater") { server.requests.contains("he001/theater") }
        click(home.findViewById(R.id.tv_tab_for_you))
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<StoreForYouFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("feed") { list.findViewHolderForAdapterPosition(0) != null }
        assertTrue(server.requests.contains("he001/recommendChannel"))
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView

        // The first card plays by itself (its seek bar moves on); on My List it pauses, so back on
        // For You it goes on from where it was left.
        val seek = card.findViewById<SeekBar>(R.id.seek_bar)
        waitFor("playing") { seek.progress > 0 }
        val left = seek.progress
        click(home.findViewById(R.id.tv_tab_my_list))
        idle(3000)
        click(home.findViewById(R.id.tv_tab_for_you))
        waitFor("playing again") { seek.progress > left }
        assertTrue(seek.progress < left + 2000)

        // A double tap on Save adds the drama to My List once; a later tap takes it out again.
        val before = server.userData("shelf", "10001").size()
        click(card.findViewById(R.id.tv_collect))
        click(card.findViewById(R.id.tv_collect))
        waitFor("collected") { server.userData("shelf", "10001").size() > before }
        idle(1000)
        assertEquals(before + 1, server.userData("shelf", "10001").size())
        assertFalse(server.requests.contains("sf001/delete/batch"))
        click(card.findViewById(R.id.tv_collect))
        waitFor("uncollected") { server.userData("shelf", "10001").size() == before }
        // Offline, Save sends nothing and the card stays unsaved: back online, Save adds it.
        online(false)
        click(card.findViewById(R.id.tv_collect))
        idle(1000)
        online()
        click(card.findViewById(R.id.tv_collect))
        waitFor("collected online") { server.userData("shelf", "10001").size() > before }

        // The card's two tags lie side by side, and the first opens the tag page with that tag.
        val (first, second) = listOf("Revenge", "CEO").map { Rect().apply { clickableWithText(card, it)!!.getGlobalVisibleRect(this) } }
        assertTrue("$first $second", first.right <= second.left)
        click(clickableWithText(card, "Revenge")!!)
        assertEquals("Revenge", started(home, TagActivity::class.java).getStringExtra("tagTitle"))

        // Swiping up moves card by card past the fifth (cards leaving the screen are recycled).
        val layout = list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        for (position in 1..6) {
            swipe(list)
            waitFor("card ${position + 1}") { layout.findFirstCompletelyVisibleItemPosition() == position }
            // The card swiped away stops: its player reported the pause to it.
            if (position == 1) assertTrue((card as StoreForYouView).isBuffering)
        }

        // Swiped back down, each card shown plays again (its seek bar moves on), though it was
        // stopped and its player released when it was swiped away.
        for (position in 5 downTo 4) {
            swipe(list, up = false)
            waitFor("card ${position + 1} again") { layout.findFirstCompletelyVisibleItemPosition() == position }
            val shown = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<SeekBar>(R.id.seek_bar)
            var last = shown.progress
            waitFor("card ${position + 1} plays again") { (shown.progress > last).also { last = shown.progress } }
        }

        // Share lists its targets (the stand-in's dramas name none: the app's default ones).
        click(list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById(R.id.tv_share))
        val share = ShadowDialog.getLatestDialog() as ShareDialog2
        waitFor("share targets") { share.findViewById<RecyclerView>(R.id.share_item_container)!!.childCount > 0 }
    }

    @Test
    fun homeRecreatedByTheSystemShowsOneTabPage() {
        val controller = JobSteps.launchHomeController()
        click(controller.get().findViewById(R.id.tv_tab_profile))
        // Turning the phone (a configuration change) recreates home, its tab pages restored.
        controller.recreate()
        idle(500)
        for (tab in listOf(R.id.tv_tab_profile, R.id.tv_tab_discover)) {
            if (tab == R.id.tv_tab_discover) click(controller.get().findViewById(tab))
            val pages = controller.get().findViewById<ViewGroup>(R.id.fl_container)
            assertEquals(1, (0 until pages.childCount).count { pages.getChildAt(it).isShown })
        }
    }

    /** Discover's first channel pulled up at its end: the next page of dramas comes, and the footer lets go of its loading. */
    @Test
    fun discoverPulledUpAtItsEndLoadsTheNextPageAndTheFooterLetsGo() {
        val home = launchHome()
        fun pages(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + pages(it.childFragmentManager) }
        var page: StoreExploreFragment? = null
        waitFor("Discover's first channel") { page = pages(home.supportFragmentManager).filterIsInstance<StoreExploreFragment>().firstOrNull { it.isResumed }; page != null }
        val refresh = page!!.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val list = page!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("its dramas") { (list.adapter?.itemCount ?: 0) > 0 }
        val shown = list.adapter!!.itemCount
        list.scrollToPosition(shown - 1)
        idle(300)
        // A finger pulls the end of the list up, over the footer: it loads the next page.
        waitFor("the footer loading") {
            if (refresh.state != RefreshState.Loading) {
                val x = refresh.width / 2f
                val down = SystemClock.uptimeMillis()
                refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, refresh.height * 0.8f, 0))
                for (i in 1..5) refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, refresh.height * (0.8f - 0.12f * i), 0))
                refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, refresh.height * 0.2f, 0))
            }
            refresh.state == RefreshState.Loading
        }
        waitFor("the next page") { list.adapter!!.itemCount > shown }
        waitFor("the footer done") { refresh.state == RefreshState.None }
    }
}
