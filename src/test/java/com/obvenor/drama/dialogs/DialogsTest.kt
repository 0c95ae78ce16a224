package com.obvenor.drama.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import app.dialog.ConfirmDialog
import app.dialog.EndRecommendDialog
import app.dialog.EndRecommendDialog2
import app.dialog.OperationDialog
import app.dialog.RechargeFailDialog
import app.dialog.UnlockDialog
import app.util3.NotificationHelper
import billing.SkuManager
import com.google.gson.Gson
import com.lib.data.BookInfo
import com.lib.data.Chapter
import com.lib.data.EndRecommend
import com.lib.data.OperationActivity
import com.lib.data.RatingConf
import com.lib.data.ShareDrama
import com.lib.data.UnlockData
import com.obvenor.drama.JobSteps
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.fragment.AlbumFragment
import com.obvenor.drama.share.ShareDialog2
import com.obvenor.drama.view.SelectAlbumView
import dialog.ErrorDialog
import dialogs.NotificationDialog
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.android.controller.ActivityController
import settings.AppSettings
import settings.HostSettings
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/** Dialogs are filled before show(), as their callers do: what was filled is what opens. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiStubServer.start(0, File("stubs/apistub/api-data.json"))
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun confirmDialogShowsTheTextsItWasGiven() {
        val dialog = ConfirmDialog(activity)
        dialog.showContent("Delete history?", "It cannot be undone.", "Delete", "Keep")
        assertEquals("Delete history?", dialog.findViewById<TextView>(R.id.tv_confirm_title)!!.text.toString())
        assertEquals("Delete", dialog.findViewById<TextView>(R.id.btn_confirm)!!.text.toString())
        assertEquals("Keep", dialog.findViewById<TextView>(R.id.btn_cancel)!!.text.toString())
    }

    @Test
    fun notificationPromptAfterTheRequestWasTurnedDownForGoodOpensTheSettings() {
        // The system's request was asked once and turned down for good: no rationale is shown and a
        // new request would be ignored, so Open goes to the app's notification settings.
        AppSettings.setSystemDialogShown(false)
        PushDialogManager(null, activity, null).showOpenNotificationDialog(null, NotificationHelper.reserveTag)
        ShadowLooper.idleMainLooper()
        val prompt = ShadowDialog.getLatestDialog() as NotificationDialog
        JobSteps.click(prompt.findViewById(R.id.btn_confirm)!!)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity?.action)
    }

    @Test
    fun episodeSelectorFilledBeforeShowListsTheEpisodes() {
        val listener = object : SelectAlbumView.ChapterListener {
            override fun onChapterSelected(position: Int, info: Chapter) {}
        }
        val dialog = SelectAlbumDialog(activity, listener, SkuManager())
        val chapters = (1..3).map { Chapter(chapterId = "c$it", chapterIndex = it, isCharge = 0) }
        dialog.showChapters("c1", "The Drama", chapters, null, 0, null)
        dialog.show()
        ShadowLooper.idleMainLooper()
        assertEquals("The Drama", dialog.findViewById<TextView>(R.id.sa_tv_book)!!.text.toString())
        assertEquals(activity.getString(R.string.total, "3"), dialog.findViewById<TextView>(R.id.sa_tv_count)!!.text.toString())
    }

    @Test
    fun membershipShareKeepsTheMembershipPanel() {
        val dialog = ShareDialog2(activity, "my_membership")
        dialog.showMemberVip(ShareDrama(true, 5, 2, 0L))
        dialog.show()
        ShadowLooper.idleMainLooper()
        val coin = dialog.findViewById<ViewGroup>(R.id.bottomSheet)!!.getChildAt(0)
        val film = dialog.findViewById<ViewGroup>(R.id.bottomSheet1)!!.getChildAt(0)
        assertEquals(View.GONE, coin.visibility)
        assertEquals(View.VISIBLE, film.visibility)
        assertEquals("member_gift", dialog.giftScene)
    }

    @Test
    fun unlockPanelIsACardInASeeThroughWindow() {
        val dialog = UnlockDialog(activity, object : UnlockDialog.OnUnlockListener {
            override fun onMoreClick(chapterId: String) {}
        })
        dialog.bind(UnlockData(adLoadConf = null, rechargeButton = null, rechargeStyle = null, coins = 100, price = 30), "c1", "b1", false)
        dialog.show()
        ShadowLooper.idleMainLooper()
        // The window over the video stays see-through above the panel (a tap there closes it);
        // the panel is a solid card its words read on, the white price and coins too.
        assertEquals(Color.TRANSPARENT, (dialog.window!!.decorView.background as? ColorDrawable)?.color)
        val panel = (dialog.findViewById<View>(R.id.unlock_empty_area)!!.background as? ColorDrawable)?.color ?: Color.TRANSPARENT
        val words = listOf(R.id.unlock_title, R.id.current_coins_text, R.id.coins_text).map { dialog.findViewById<TextView>(it)!! }
        assertTrue(Color.alpha(panel) == 255 && words.all { ColorUtils.calculateContrast(it.currentTextColor, panel) >= 4.5 })
        // Its title says what the price and coins are for.
        assertEquals(activity.getString(R.string.unlockTitle), words[0].text.toString())
    }

    @Test
    fun rechargeFailCardIsCentredInItsFullScreenWindow() {
        val dialog = RechargeFailDialog(activity, SkuManager())
        dialog.show()
        ShadowLooper.idleMainLooper()
        val card = dialog.findViewById<View>(R.id.img_close)!!.parent as View
        val decor = dialog.window!!.decorView
        val top = IntArray(2).also { card.getLocationInWindow(it) }[1]
        // The window covers the display; the card sits at its middle.
        assertTrue("card at $top, ${card.height} high, in ${decor.height}", Math.abs(top + card.height / 2 - decor.height / 2) < decor.height / 10)
    }

    @Test
    fun playerPromptsHaveTheirWidthOnSmallScreens() {
        for (screen in listOf("w320dp-h640dp", "w360dp-h640dp")) {
            RuntimeEnvironment.setQualifiers(screen)
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val display = host.resources.displayMetrics.widthPixels
            // The end recommendation with a rating: full-screen, as it lays itself out; Skip tappable.
            val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EndRecommendDialog.Listener::class.java)) { _, _, _ -> null }
            val end = EndRecommendDialog2(host, listener as EndRecommendDialog.Listener)
            end.showRecommend(EndRecommend(null, 5, "Play now", "", RatingConf()))
            end.show()
            ShadowLooper.idleMainLooper()
            assertEquals(screen, display, end.window!!.decorView.width)
            JobSteps.click(end.findViewById(R.id.skipView)!!)
            assertTrue(!end.isShowing)
        }
    }

    /**
     * The end recommendation, built once and reused as the player does: counted down to its end, then
     * given a recommendation without a countdown of its own, counts down again in full.
     */
    @Test
    fun endRecommendationShownAgainCountsDownAgain() {
        val book = Gson().fromJson("""{"bookId":"41000000002","bookName":"Next drama"}""", BookInfo::class.java)
        var closed = 0
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EndRecommendDialog.Listener::class.java)) { _, method, _ ->
            if (method.name == "onCloseBook") closed++
            null
        } as EndRecommendDialog.Listener
        val looper = shadowOf(Looper.getMainLooper())
        val plain = EndRecommendDialog(activity, listener)
        val rated = EndRecommendDialog2(activity, listener)
        val shows = listOf<(EndRecommend) -> Unit>({ plain.bindRecommend(it); plain.show() }, { rated.showRecommend(it); rated.show() })
        for ((i, show) in shows.withIndex()) {
            show(EndRecommend(book, 3, "Play now", ""))
            looper.idleFor(Duration.ofSeconds(4))
            assertEquals(2 * i + 1, closed)
            show(EndRecommend(book, null, "Play now", ""))
            looper.idleFor(Duration.ofMillis(1600))
            assertEquals("closed at once when shown again", 2 * i + 1, closed)
            looper.idleFor(Duration.ofSeconds(2))
            assertEquals(2 * i + 2, closed)
        }
    }

    /** An operation pop-up whose answer names no button colours shows with the layout's colours. */
    @Test
    fun operationPopUpWithoutButtonColoursShows() {
        val operation = Gson().fromJson("""{"actType":"DRAMA","id":701,"imgUrl":"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==","contentId":"41000000003",
            "homePageGeneralTitle":"Midnight Detective is here","homePageGeneralButtonContent":"Watch now"}""", OperationActivity::class.java)
        val dialog = OperationDialog(activity)
        dialog.show()
        dialog.bindOperation(operation, null)
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing && JobSteps.texts(dialog.window!!.decorView).containsAll(listOf("Midnight Detective is here", "Watch now")))
    }

    /**
     * An interaction book from the store, watched into episode 2: a finger's swipe back to episode 1 asks
     * first, in words that say what Confirm does (77% of the display wide); Confirm plays episode 1.
     * Episode 2, reached, then plays again from the selector and by a finger's swipe forward, while
     * episode 3, not reached, is refused with its message; opened again, the drama goes on to episode 2.
     */
    @Test
    fun interactionBooksSwitchTipSaysWhatConfirmDoes() {
        val home = JobSteps.launchHome()
        val (album, page) = openChooseYourPath(home)
        // Episode 1 plays to its end (60 s on the stand-in), then episode 2 starts by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        plays(page, 1)
        // Reached: its video under way, its progress moving.
        JobSteps.waitFor("episode 2 under way") { page.findCurrentVideoItemHolder()!!.albumItemView.findViewById<android.widget.SeekBar>(R.id.seek_bar).progress > 0 }

        // A finger's swipe down, towards episode 1.
        swipe(page, back = true)
        val tip = ShadowDialog.getShownDialogs().filterIsInstance<ErrorDialog>().single { it.isShowing }
        val decor = tip.window!!.decorView
        assertEquals(listOf("Play the episode you swiped to?", "Cancel", "Confirm"), JobSteps.texts(decor))
        assertEquals((decor.resources.displayMetrics.widthPixels * 0.77).toInt(), decor.width)
        val before = server.requests.size
        JobSteps.click(tip.findViewById(R.id.btn_confirm)!!)
        plays(page, 0)
        JobSteps.waitFor("episode 1's video asked") { "video/7001.mp4" in server.requests.subList(before, server.requests.size) }

        // In the selector episode 3, not reached, is refused with its message; episode 2 plays.
        JobSteps.click(page.findCurrentVideoItemHolder()!!.albumItemView.findViewById(R.id.tv_episodes))
        val selector = ShadowDialog.getLatestDialog() as SelectAlbumDialog
        val grid = selector.findViewById<RecyclerView>(R.id.sa_grid)!!
        JobSteps.waitFor("episodes listed") { grid.findViewHolderForAdapterPosition(2) != null }
        JobSteps.click(grid.findViewHolderForAdapterPosition(2)!!.itemView)
        assertTrue(ShadowToast.showedToast(page.getString(R.string.unlock_previous_chapters_first)))
        assertTrue(selector.isShowing && page.mViewModel.currentIndex == 0)
        JobSteps.click(grid.findViewHolderForAdapterPosition(1)!!.itemView)
        assertFalse("the selector closes for episode 2", selector.isShowing)
        plays(page, 1)
        // Back to episode 1 through the tip, then a finger's swipe forward plays episode 2.
        backToEpisode1(page)
        swipe(page, back = false)
        plays(page, 1)
        backToEpisode1(page)

        // Backed out and opened again from the store, it starts at episode 1 and goes on to episode 2.
        JobSteps.click(album.get().findViewById(R.id.v_back))
        album.pause().stop().destroy()
        val again = openChooseYourPath(home).second
        swipe(again, back = false)
        plays(again, 1)
    }

    /** Taps "Choose Your Path" in the store; its player plays episode 1. */
    private fun openChooseYourPath(home: MainActivity): Pair<ActivityController<MultiAlbumActivity>, AlbumFragment> {
        var item: View? = null
        JobSteps.waitFor("the interaction book in the store") {
            item = JobSteps.clickableWithText(home.window.decorView, "Choose Your Path")
            if (item == null) home.findViewById<RecyclerView>(R.id.recyclerView)?.scrollBy(0, 100)
            item != null
        }
        JobSteps.scrollTo(item!!)
        JobSteps.click(item!!)
        val album = Robolectric.buildActivity(MultiAlbumActivity::class.java, JobSteps.started(home, MultiAlbumActivity::class.java)).setup()
        var page: AlbumFragment? = null
        JobSteps.waitFor("episode 1's video") { page = album.get().supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().firstOrNull(); (page?.getPlayer()?.duration ?: 0L) > 0 }
        plays(page!!, 0)
        return album to page!!
    }

    private fun plays(page: AlbumFragment, index: Int) = JobSteps.waitFor("episode ${index + 1} plays") {
        page.mViewModel.currentIndex == index && page.findCurrentVideoItemHolder()?.let { it.index == index && it.isPlaying() } == true
    }

    /** A finger's swipe on the player: down, towards the episode before, or ([back] false) up, towards the next. */
    private fun swipe(page: AlbumFragment, back: Boolean) {
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val x = list.width / 2f
        val (from, step) = if (back) 0.1f to 0.14f else 0.8f to -0.14f
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, list.height * from, 0))
        for (i in 1..5) list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, list.height * (from + step * i), 0))
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, list.height * (from + step * 5), 0))
        ShadowLooper.idleMainLooper()
    }

    /** A swipe back from episode 2 and the switch tip's Confirm: episode 1 plays. */
    private fun backToEpisode1(page: AlbumFragment) {
        swipe(page, back = true)
        JobSteps.click(ShadowDialog.getShownDialogs().filterIsInstance<ErrorDialog>().single { it.isShowing }.findViewById(R.id.btn_confirm)!!)
        plays(page, 0)
    }
}
