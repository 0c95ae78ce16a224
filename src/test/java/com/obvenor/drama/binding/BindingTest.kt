package com.obvenor.drama.binding

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.lib.data.RecentlyRecord
import com.lib.data.StoreItem
import com.obvenor.drama.AppContext
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ActivityGiftCenterBinding
import com.obvenor.drama.databinding.CategoryTabItemBinding
import com.obvenor.drama.view.reserve.ReservedItemView
import com.obvenor.drama.view.store.StoreItemGridNewView
import com.obvenor.drama.view.store.StoreItemWatchHistoryViewV2
import config.DramaBoxConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Layouts inflated through DataBindingUtil, as the screens inflate them, with their views bound. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingTest {

    private val inflater get() = LayoutInflater.from(RuntimeEnvironment.getApplication().also { it.setTheme(R.style.AppTheme) })

    @Test
    fun activityAndListItemLayoutsAreBoundThroughTheMapper() {
        val screen = DataBindingUtil.inflate<ActivityGiftCenterBinding>(inflater, R.layout.activity_gift_center, null, false)
        assertSame(screen.root.findViewById(R.id.view_pager), screen.viewPager)
        assertSame(screen.root.findViewById(R.id.tab_layout), screen.tabLayout)
        assertNotNull(screen.ivBack)

        val item = DataBindingUtil.inflate<CategoryTabItemBinding>(inflater, R.layout.category_tab_item, FrameLayout(RuntimeEnvironment.getApplication()), false)
        assertSame(item.root.findViewById(R.id.tab_text), item.tabText)
        assertSame(item, DataBindingUtil.getBinding(item.root))
    }

    /** The reserved list's row (My List, membership), in the app that sizes it to its screen. */
    @Test
    @Config(application = AppContext::class)
    fun reservedRowOfAListedBookWithNoUpdateCountTellsItsEpisodes() {
        // A listed drama the user has not reserved, as the server sends it, with no update count.
        val book = Gson().fromJson("""{"bookId":"b1","bookName":"Drama","chapterCount":12,"isEverListed":1,"isReserveAndNotWatched":0}""", RecentlyRecord::class.java)
        val row = ReservedItemView(inflater.context)
        row.bindBook(book, false, 0)
        assertEquals("12 episodes", row.findViewById<TextView>(R.id.jkk).text.toString())
    }

    /** A grid card of a channel after the first (tagFlag "1") with BISERIAL on, its drama sent with tagV3s only. */
    @Test
    @Config(application = AppContext::class)
    fun gridCardOfALaterChannelShowsTheTagV3sOfADramaWithNoPlainTags() {
        DramaBoxConfig.setClickSceneTopics("BISERIAL")
        val item = Gson().fromJson("""{"bookId":"b1","bookName":"Drama","tagV3s":[{"tagId":1,"tagName":"Revenge","tagEnName":"Revenge"}]}""", StoreItem::class.java)
        val card = StoreItemGridNewView(inflater.context, "p", "b", "1", "c", "n", "", 600, 800, 0, "t", null)
        card.bindItem(item)
        assertEquals("Revenge", (card.findViewById<ViewGroup>(R.id.layout_tags).getChildAt(0) as TextView).text.toString())
    }

    /** The store's watch history card (StoreHorizontalListAdapter) for a drama whose episodes count 0. */
    @Test
    @Config(application = AppContext::class)
    fun watchHistoryCardOfADramaWithNoEpisodesBinds() {
        val item = Gson().fromJson("""{"bookId":"b1","bookName":"Drama","chapterCount":0,"recentlyCount":1}""", StoreItem::class.java)
        val card = StoreItemWatchHistoryViewV2(inflater.context)
        card.bindItem(listOf(item), 0)
        assertEquals("EP 1 EP 0", card.findViewById<TextView>(R.id.episode_text).text.toString())
    }
}
