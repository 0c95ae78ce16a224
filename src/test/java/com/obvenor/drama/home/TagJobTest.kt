package com.obvenor.drama.home

import android.content.Intent
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.obvenor.drama.JobSteps
import com.obvenor.drama.JobSteps.click
import com.obvenor.drama.JobSteps.clickableWithText
import com.obvenor.drama.JobSteps.texts
import com.obvenor.drama.JobSteps.waitFor
import com.obvenor.drama.R
import com.obvenor.drama.activity.TagActivity
import com.obvenor.drama.adapter.TagAdapter
import com.obvenor.drama.view.PullLoadMoreRecyclerView
import com.obvenor.drama.view.StatusView
import com.obvenor.drama.view.store.StoreItemGridNewView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.HostSettings
import java.net.URI

/** A drama's tag on Discover (its tags side by side) opens the tag page with the dramas of that tag. */
@RunWith(RobolectricTestRunner::class)
class TagJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiStubServer.start(0)
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun aDramasTagOpensTheTagPageWithThatTagsDramas() {
        val home = JobSteps.launchHome()
        // The recommended cards at the foot of Discover, scrolled to until a card's Revenge tag is whole on screen.
        var tag: View? = null
        waitFor("a Revenge tag on a card") {
            val explore = home.findViewById<RecyclerView>(R.id.recyclerView)
            val card = (0 until (explore?.childCount ?: 0)).map { explore.getChildAt(it) }
                .firstOrNull { it is StoreItemGridNewView && "Revenge of the Runaway Bride" in texts(it) }
            tag = card?.let { clickableWithText(it, "Revenge") }
            val whole = tag?.let { val r = Rect(); it.getGlobalVisibleRect(r) && r.height() == it.height } == true
            if (!whole) explore?.scrollBy(0, 150)
            whole
        }
        // The card's two tags lie side by side, and the first opens the tag page with that tag.
        val (first, second) = listOf("Revenge", "Romance").map { Rect().apply { clickableWithText(tag!!.parent as View, it)!!.getGlobalVisibleRect(this) } }
        assertTrue("$first $second", first.right <= second.left)
        // The chip's words read on it and its arrow shows on it.
        val chip = (tag!!.background as GradientDrawable).color!!.defaultColor
        val (name, arrow) = (tag as ViewGroup).children.toList()
        assertTrue(ColorUtils.calculateContrast((name as TextView).currentTextColor, chip) >= 4.5)
        assertTrue(ColorUtils.calculateContrast(((arrow as ImageView).colorFilter as PorterDuffColorFilter).color, chip) >= 3.0)
        click(tag!!)
        val page = JobSteps.open(home) as TagActivity
        assertEquals("Revenge", page.findViewById<TextView>(R.id.tv_title).text.toString())
        // Trending, the tab shown, opens in its selected look and Latest in its other one: as tapping Latest then Trending leaves them (below).
        val tabs = listOf(R.id.trending, R.id.latest).map { page.findViewById<TextView>(it) }
        fun looks() = tabs.map { it.currentTextColor to (it.background as? GradientDrawable)?.color?.defaultColor }
        val opened = looks()
        // The tag's dramas, read while scrolling down the list, and no other.
        val list = page.findViewById<PullLoadMoreRecyclerView>(R.id.trending_recycler_view).getRecyclerView()
        val seen = HashSet<String>()
        waitFor("the tag's dramas") {
            seen += texts(list)
            list.scrollBy(0, 150)
            seen.containsAll(listOf("Revenge of the Runaway Bride", "The Secret Heir Returns"))
        }
        assertFalse(seen.contains("Love Under Contract"))
        // Latest, asked for with the server down, shows the error state, its words readable on it.
        server.stop()
        click(page.findViewById(R.id.latest))
        val status = page.findViewById<StatusView>(R.id.status_view)
        val retry = page.getString(R.string.de_retry)
        waitFor("the error state") { clickableWithText(status, retry) != null }
        val words = textViews(status).filter { it.isShown && it.background == null }
        assertEquals(listOf(page.getString(R.string.de_server_error), page.getString(R.string.de_server_error_desc)), words.map { it.text.toString() })
        words.forEach { assertTrue(ColorUtils.calculateContrast(it.currentTextColor, (status.background as ColorDrawable).color) >= 4.5) }
        // With the server back, Retry lists them newest first (read in order while scrolling down).
        server = ApiStubServer.start(URI(server.baseUrl).port)
        JobSteps.scrollTo(clickableWithText(status, retry)!!)
        click(clickableWithText(status, retry)!!)
        // The chosen tab's words read on its background, the other tab's on the page.
        val tab = page.findViewById<TextView>(R.id.latest)
        assertTrue(ColorUtils.calculateContrast(tab.currentTextColor, (tab.background as GradientDrawable).color!!.defaultColor) >= 4.5)
        val other = page.findViewById<TextView>(R.id.trending)
        assertTrue(ColorUtils.calculateContrast(other.currentTextColor, (page.window.decorView.background as ColorDrawable).color) >= 4.5)
        val latest = page.findViewById<PullLoadMoreRecyclerView>(R.id.latest_recycler_view).getRecyclerView()
        val newestFirst = listOf("Revenge of the Runaway Bride", "The Secret Heir Returns")
        val order = LinkedHashSet<String>()
        waitFor("the Latest tab's dramas") {
            order += texts(latest).filter { it in newestFirst }
            latest.scrollBy(0, 150)
            order.size == 2
        }
        assertEquals(newestFirst, order.toList())
        click(tabs[0])
        assertEquals(looks(), opened)
    }

    @Test
    fun aRefreshWithNoDramasClearsTheTagPagesRows() {
        JobSteps.online()
        val intent = Intent(RuntimeEnvironment.getApplication(), TagActivity::class.java)
            .putExtra("tagId", "Revenge").putExtra("tagTitle", "Revenge").putExtra("tagEnName", "Revenge")
        val page = Robolectric.buildActivity(TagActivity::class.java, intent).setup().get()
        val list = page.findViewById<PullLoadMoreRecyclerView>(R.id.trending_recycler_view).getRecyclerView()
        waitFor("the tag's dramas") { "Revenge of the Runaway Bride" in texts(list) }
        // A refresh that brings no dramas leaves no rows of the old ones.
        (list.adapter as TagAdapter).updateItems(true, emptyList(), null)
        waitFor("the rows cleared", 5) { list.childCount == 0 }
    }

    private fun textViews(v: View): List<TextView> = if (v is ViewGroup) v.children.flatMap { textViews(it) }.toList() else listOfNotNull(v as? TextView)
}
