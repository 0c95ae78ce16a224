package com.obvenor.drama.player

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.google.gson.JsonParser
import com.obvenor.drama.JobSteps
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.activity.RechargeActivity
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.download.select.DownloadSelectActivity
import com.obvenor.drama.fragment.AlbumFragment
import com.obvenor.drama.share.ShareDialog2
import com.obvenor.drama.utils.JumpUtils
import app.dialog.EndRecommendDialog
import app.dialog.EndRecommendDialog2
import app.dialog.RechargeDialog
import app.dialog.RatingDialog
import app.dialog.RatingDialog2
import android.widget.EditText
import api.ApiProvider
import app.download.DownloadEntity
import locator.ServiceLocator
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import com.lib.data.download.State
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import settings.HostSettings
import java.io.File
import java.time.Duration

/**
 * The player page as a viewer uses it, against the API stand-in: from the store a drama's episodes
 * play one after another, the episodes button picks another, the rating popup sends its stars (and
 * its full pop-up a comment), a locked episode unlocks with coins (and the list opens after it),
 * share hands the link on, and the drama opened again continues where it was left; the rules of
 * its unlock prompt (its words and price; a refused unlock leaves the episode locked and unwatched,
 * and the recharge pop-up it may offer shows the coin packs two a row),
 * a free drama's notice, and the drama's end (the episode watched heads the watch history; the
 * recommended drama plays from its first episode, heads it in turn and lists its own episodes, and its own end asks for
 * its own recommendation, with the rating: stars open the full pop-up, Play now and the countdown play on); and a downloaded episode
 * plays from its file with the server stopped, each time it is opened from Downloads.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerJobTest {

    companion object {
        private lateinit var server: ApiStubServer
        private lateinit var dataFile: File

        /** Drama whose episodes cost more than any user holds. */
        private const val DEAR_DRAMA = "41000000003"
        /** As dear, its refused unlock offering the recharge pop-up's grid (jumpType 0, style L1) instead of the recharge screen. */
        private const val POPUP_DRAMA = "41000000004"
        /** The unlock prompt's words from the page's operation activities. */
        private const val UNLOCK_TIPS = "Unlock to keep watching"
        private const val AD_WORDS = "Watch 1 ad, unlock free"

        @BeforeClass @JvmStatic
        fun startServer() {
            // The stand-in's own data, with a watch-an-ad offer on the unlock prompt and two
            // dramas priced beyond the user's coins, the second refused with the recharge pop-up.
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
            data.getAsJsonArray("dramas").map { it.asJsonObject }.forEach {
                if (it.get("bookId").asString in listOf(DEAR_DRAMA, POPUP_DRAMA)) it.addProperty("price", 10_000)
                if (it.get("bookId").asString == POPUP_DRAMA) it.add("rechargeStyle", JsonParser.parseString("""{"styleType":-1}"""))
                if (it.get("bookId").asString == POPUP_DRAMA) it.addProperty("jumpType", 0)
            }
            data.add("activities", JsonParser.parseString(
                """[{"id":7,"position":"UNLOCK_PROMPT_PAGE","actType":"INCENTIVE_VIDEO","operationName":"ad",
                   "adButtonCopy":"$AD_WORDS","needViewedAdNums":1,"alreadyViewedAdNums":0,"allowRelease":0}]"""
            ))
            data.addProperty("unlockTips", UNLOCK_TIPS)
            // The free drama already rated by the user: its end recommendation comes without a rating.
            data.add("ratings", JsonParser.parseString("""{"41000000005":{"10001":4}}"""))
            dataFile = File.createTempFile("player-data", ".json").apply { writeText(data.toString()); deleteOnExit() }
            server = ApiStubServer.start(0, dataFile)
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Runs the clock until [done] (the stand-in answers on its own threads), at most 20 s of real time. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out: $what; last requests ${server.requests.takeLast(6)}; dialogs " +
                ShadowDialog.getShownDialogs().map { it.javaClass.simpleName + ":" + it.isShowing }, System.currentTimeMillis() < deadline)
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Opens the player on drama [bookId] as a link does, or (null) from the store as a viewer does. */
    private fun openAlbum(bookId: String?, online: Boolean = true): AlbumFragment {
        // Online on Wi-Fi, as the page checks before it unlocks; or with no network at all.
        JobSteps.online(online)
        val intent = if (bookId == null) {
            // From the launcher to the store; a tap on the first drama shown there.
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
            var item: View? = null
            waitFor("a drama in the store") { item = JobSteps.clickableWithText(home.window.decorView, "The Secret Heir Returns"); item != null }
            item!!.performClick()
            shadowOf(home).nextStartedActivity
        } else {
            val from = Robolectric.buildActivity(Activity::class.java).setup().get()
            JumpUtils.openBook(from, bookId, "test", "", "", "", "", "", 0, "", "", "", "", "", "")
            shadowOf(from).nextStartedActivity
        }
        assertEquals(MultiAlbumActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(MultiAlbumActivity::class.java, intent).setup().get()
        var fragment: AlbumFragment? = null
        waitFor("album page") {
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().firstOrNull()
            fragment?.findCurrentVideoItemHolder()?.isPlaying() == true ||
                fragment?.findCurrentVideoItemHolder()?.albumItemView?.findViewById<View>(R.id.layout_unlock)?.isShown == true
        }
        return fragment!!
    }

    private fun AlbumFragment.page(): AlbumAdapter.VideoItemViewHolder = findCurrentVideoItemHolder()!!

    /** Taps a control of the page on screen. */
    private fun AlbumFragment.tap(id: Int) {
        val view = page().albumItemView.findViewById<View>(id)
        assertTrue("not shown: ${view.resources.getResourceEntryName(id)}", view.isShown)
        view.performClick()
        looper.idle()
    }

    /** Opens the episode list with the page's button and taps episode [index] in it. */
    private fun AlbumFragment.pickEpisode(index: Int) {
        tap(R.id.tv_episodes)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is SelectAlbumDialog && dialog.isShowing)
        val grid = dialog.findViewById<RecyclerView>(R.id.sa_grid)
        waitFor("episode $index listed") { grid.findViewHolderForAdapterPosition(index) != null }
        grid.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        looper.idle()
        waitFor("episode $index on screen") { mViewModel.currentIndex == index && findCurrentVideoItemHolder()?.index == index }
    }

    private fun AlbumFragment.isLocked() = page().albumItemView.findViewById<View>(R.id.layout_unlock).isShown

    private fun coins(): Int = server.user("10001")!!.let { it.get("coins").asInt + it.get("bonus").asInt }

    @Test
    fun aViewerWatchesPicksUnlocksAndSharesEpisodes() {
        val fragment = openAlbum(null)
        assertEquals(0, fragment.mViewModel.currentIndex)

        // Episode 1 plays to its end (60 s on the stand-in), then episode 2 starts by itself.
        waitFor("episode 1's video") { fragment.getPlayer()!!.duration > 0 }
        looper.idleFor(Duration.ofSeconds(61))
        waitFor("episode 2 plays") { fragment.mViewModel.currentIndex == 1 && fragment.page().isPlaying() }
        waitFor("episode 2's video") { fragment.page().playPosition > 0 }

        // The episodes button opens the list; a free episode plays.
        fragment.pickEpisode(2)
        waitFor("episode 3 plays") { fragment.page().isPlaying() }
        waitFor("episode 3's video") { fragment.page().playPosition > 0 }

        // Half a minute into it, the drama's rating popup (ratingPopup of batch/load) asks for
        // stars; the rating is sent.
        looper.idleFor(Duration.ofSeconds(31))
        val rating = ShadowDialog.getShownDialogs().filterIsInstance<RatingDialog>().single()
        assertTrue(rating.isShowing)
        val stars = rating.findViewById<View>(R.id.ratingStar)!!
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, stars.width - 1f, 1f, 0))
        }
        // Its buttons say what they do; Submit sends the rating.
        val submit = rating.findViewById<TextView>(R.id.tv_submit)!!
        assertEquals(rating.context.getString(R.string.drama_str_rating_7_stars), submit.text.toString())
        assertTrue(rating.findViewById<TextView>(R.id.tv_confirm)!!.text.isNotBlank())
        assertTrue(rating.findViewById<View>(R.id.iv_close)!!.contentDescription.isNotBlank())
        JobSteps.click(submit)
        waitFor("rating sent") { ShadowToast.showedToast(rating.context.getString(R.string.album_rated)) }

        // Its feedback opens the full rating pop-up: stars a finger wide, a comment box and Submit
        // showing its whole word; Submit sends the comment.
        JobSteps.click(rating.findViewById(R.id.tv_confirm)!!)
        val full = ShadowDialog.getShownDialogs().filterIsInstance<RatingDialog2>().single { it.isShowing }
        val fullStars = full.findViewById<View>(R.id.rating_stars)!!
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            fullStars.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fullStars.width * 0.7f, 1f, 0))
        }
        full.findViewById<EditText>(R.id.et_comment)!!.setText("Great twist")
        val fullSubmit = full.findViewById<TextView>(R.id.btn_submit)!!
        assertTrue(fullStars.width / 5 >= fullStars.height && fullSubmit.paint.measureText(fullSubmit.text.toString()) <= fullSubmit.width)
        JobSteps.click(fullSubmit)
        waitFor("comment sent") { server.reports.any { it.first == "comment/add" && it.second.get("comment")?.asString == "Great twist" } }
        waitFor("the full rating pop-up closed") { !full.isShowing }

        // A locked one waits at its unlock prompt; unlocking charges its price and it plays.
        val before = coins()
        fragment.pickEpisode(3)
        assertTrue(fragment.isLocked())
        fragment.tap(R.id.tv_unlock)
        waitFor("unlocked and playing") { !fragment.isLocked() && fragment.page().isPlaying() }
        assertEquals(before - 30, coins())

        // After the unlock prompt the episodes button still opens the list: back to episode 3.
        fragment.pickEpisode(2)
        waitFor("episode 3 plays again") { fragment.page().isPlaying() }

        // Share shows its targets; More hands the link to the system's chooser (and the share is
        // reported).
        val activity = fragment.requireActivity()
        fragment.tap(R.id.tv_share)
        var share = ShadowDialog.getLatestDialog()
        assertTrue(share is ShareDialog2 && share.isShowing)
        val more = share!!.context.getString(R.string.shorts_sdk_share_type_more)
        val targets = share.findViewById<RecyclerView>(R.id.share_item_container)!!
        waitFor("share targets") { targets.childCount > 0 }
        swipeLeft(targets)
        JobSteps.click(JobSteps.clickableWithText(share.window!!.decorView, more)!!)
        waitFor("share reported") { server.requests.contains("benefit/share") }
        waitFor("chooser") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val chooser = shadowOf(activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("share/41000000001"))

        // Copy link puts the link on the clipboard.
        fragment.tap(R.id.tv_share)
        share = ShadowDialog.getLatestDialog()
        val copy = share!!.context.getString(R.string.shorts_sdk_share_type_copy)
        swipeLeft(share.findViewById(R.id.share_item_container)!!)
        JobSteps.click(JobSteps.clickableWithText(share.window!!.decorView, copy)!!)
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.contains("share/41000000001"))

        // The drama opened again from the store continues at the episode left: episode 3.
        val again = openAlbum(null)
        assertEquals(2, again.mViewModel.currentIndex)
    }

    @Test
    fun theUnlockPromptRefusesWithoutCoinsOrAnAdAndTheLastEpisodeEndsInARecommendation() {
        // Too few coins: the server refuses, nothing is charged, the recharge prompt opens.
        val dear = openAlbum(DEAR_DRAMA)
        dear.pickEpisode(2)
        assertTrue(dear.isLocked())
        val before = coins()
        dear.tap(R.id.tv_unlock)
        waitFor("recharge prompt") { shadowOf(dear.requireActivity()).peekNextStartedActivity() != null }
        assertEquals(RechargeActivity::class.java.name, shadowOf(dear.requireActivity()).nextStartedActivity.component!!.className)
        assertEquals(before, coins())
        // The episode stays locked; its prompt shows the page's unlock tips, the ad offer's words
        // and the price it was refused at.
        assertTrue(dear.isLocked())
        // (The page's operation activities may land just after the refusal.)
        waitFor("the prompt's words") {
            JobSteps.texts(dear.page().albumItemView.findViewById(R.id.layout_unlock)).containsAll(listOf(UNLOCK_TIPS, "10000", AD_WORDS))
        }

        // Watching an ad that never fills unlocks nothing: one ad is needed and none was seen.
        server.requests.clear()
        dear.tap(R.id.tv_watch_ad)
        looper.idleFor(Duration.ofSeconds(5))
        assertFalse(server.requests.contains("chapterv2/unlock"))
        assertTrue(dear.isLocked())
        // The locked episode was not watched: neither the reading position nor the watch history is there.
        val dearBook = ServiceLocator.getService(ApiProvider::class.java)!!.getBookRepository()!!.getBookById(DEAR_DRAMA)
        assertTrue(dearBook?.chapterIndex != 2)
        assertFalse(server.userData("history", "10001").any { it.asJsonObject.get("bookId").asString == DEAR_DRAMA && it.asJsonObject.get("chapterIndex").asInt == 2 })

        // Where the refusal offers the recharge pop-up, its two coin packs sit side by side, each
        // about half the list wide.
        val popup = openAlbum(POPUP_DRAMA)
        popup.pickEpisode(4)
        popup.tap(R.id.tv_unlock)
        var recharge: RechargeDialog? = null
        waitFor("recharge pop-up") { recharge = ShadowDialog.getShownDialogs().filterIsInstance<RechargeDialog>().firstOrNull { it.isShowing }; recharge != null }
        val packs = recharge!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor("coin packs") { packs.findViewHolderForAdapterPosition(1) != null }
        val (first, second) = (0..1).map { packs.findViewHolderForAdapterPosition(it)!!.itemView }
        assertTrue("packs at ${first.left},${first.top} ${second.left},${second.top}, ${first.width} and ${second.width} of ${packs.width}",
            first.top == second.top && first.left != second.left && listOf(first, second).all { it.width in packs.width / 3..packs.width / 2 })

        // After the last episode of a drama, its end recommendation shows; its controls say what
        // they do.
        val free = openAlbum("41000000005")
        // Its episodes are all free, and every episode's page says so: the first, the second (made
        // before the answer) and the last (made after it).
        fun AlbumFragment.notice() = page().albumItemView.findViewById<TextView>(R.id.tv_free_notice).let { it.isShown && it.text.toString() == "All episodes are free" }
        waitFor("free notice") { free.notice() }
        free.pickEpisode(1)
        assertTrue(free.notice())
        free.pickEpisode(5)
        assertTrue(free.notice())
        waitFor("last episode's video") { free.page().playPosition > 0 }
        // The episode watched heads the watch history.
        waitFor("watch history") {
            server.userData("history", "10001")[0].asJsonObject.let { it.get("bookId").asString == "41000000005" && it.get("chapterIndex").asInt == 5 }
        }
        looper.idleFor(Duration.ofSeconds(61))
        var end: EndRecommendDialog? = null
        waitFor("end recommendation") {
            end = ShadowDialog.getShownDialogs().filterIsInstance<EndRecommendDialog>().firstOrNull { it.isShowing }
            end != null
        }
        assertTrue(server.requests.contains("bk001/endRecommend"))
        // Its countdown line keeps a number once it ticks.
        looper.idleFor(Duration.ofMillis(1600))
        assertTrue(end!!.findViewById<TextView>(R.id.txt_auto_play_content)!!.text.any { it.isDigit() })
        val decor = end!!.window!!.decorView
        // Its window is as wide as the screen, its title, description and countdown on its solid card.
        val card = (decor.background as GradientDrawable).color!!.defaultColor
        val words = listOf(R.id.txt_recommend_book_title, R.id.txt_recommend_book_desc, R.id.txt_auto_play_content).map { end!!.findViewById<TextView>(it)!! }
        assertEquals(decor.resources.displayMetrics.widthPixels, decor.width)
        assertTrue(Color.alpha(card) == 255 && words.all { it.isShown && it.text.isNotBlank() && ColorUtils.calculateContrast(it.currentTextColor, card) >= 4.5 })
        assertEquals(decor.context.getString(R.string.drama_btn_close), end!!.findViewById<View>(R.id.img_recommend_play)!!.contentDescription)
        val playWord = end!!.findViewById<TextView>(R.id.txt_play_content)!!.text.toString()
        val play = JobSteps.clickableWithText(decor, playWord)!!
        assertEquals(R.id.layout_drama_close, play.id)

        // Its play opens the recommended drama at its recommended episode, the first.
        JobSteps.click(play)
        waitFor("recommended drama plays") {
            free.mViewModel.albumParam.bookId == "41000000002" && free.mViewModel.currentIndex == 0 &&
                free.findCurrentVideoItemHolder()?.isPlaying() == true
        }
        // Its episode watched heads the watch history.
        waitFor("recommended drama in watch history") { server.userData("history", "10001")[0].asJsonObject.get("bookId").asString == "41000000002" }
        // Its episodes are not all free: neither its first page nor its second says they are.
        assertFalse(free.notice())
        free.pickEpisode(1)
        assertFalse(free.notice())
        // Its own 10 episodes are listed, not the 6 of the drama before: its last is reached, locked.
        free.pickEpisode(9)
        assertTrue(free.isLocked())

        // Unlocked and watched to its end, it asks for its own recommendation, this one with the drama's rating; its
        // countdown plays the drama recommended and the recommendation closes.
        free.tap(R.id.tv_unlock)
        val rated = ratedEnd(free, 2)
        assertTrue(JobSteps.texts(rated.window!!.decorView).contains("Rate this drama"))
        val recommended = rated.findViewById<TextView>(R.id.bookNameView)!!.text.toString()
        looper.idleFor(Duration.ofSeconds(6))
        waitFor("the countdown plays the drama recommended") { free.mViewModel.albumParam.bookName == recommended && free.page().isPlaying() }
        assertFalse(rated.isShowing)

        // Opened again, it ends in its recommendation again: stars by finger open the full rating pop-up; closed,
        // "Play now" plays the drama recommended.
        val again = openAlbum("41000000002")
        val reopened = ratedEnd(again, 3)
        val stars = reopened.findViewById<View>(R.id.ratingView)!!
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, stars.width - 1f, 1f, 0))
        }
        looper.idle()
        JobSteps.click(ShadowDialog.getShownDialogs().filterIsInstance<RatingDialog2>().single { it.isShowing }.findViewById(R.id.iv_rating_close)!!)
        val next = reopened.findViewById<TextView>(R.id.bookNameView)!!.text.toString()
        JobSteps.click(JobSteps.clickableWithText(reopened.window!!.decorView, "Play now")!!)
        waitFor("the drama recommended plays") { again.mViewModel.albumParam.bookName == next && again.page().isPlaying() }
        assertFalse(reopened.isShowing)
    }

    /** The last episode, playing, watched to its end: the end recommendation with a rating, the [asked]th one asked for. */
    private fun ratedEnd(fragment: AlbumFragment, asked: Int): EndRecommendDialog2 {
        waitFor("the last episode plays") { fragment.mViewModel.currentIndex == 9 && fragment.page().isPlaying() && fragment.page().playPosition > 0 }
        looper.idleFor(Duration.ofSeconds(61))
        var end: EndRecommendDialog2? = null
        waitFor("end recommendation with a rating") {
            end = ShadowDialog.getShownDialogs().filterIsInstance<EndRecommendDialog2>().firstOrNull { it.isShowing }
            end != null
        }
        assertEquals(asked, server.requests.count { it == "bk001/endRecommend" })
        return end!!
    }

    @Test
    fun aDownloadedEpisodePlaysFromItsFileWithTheServerStopped() {
        // From a drama's page: Download, episode 2, Download now.
        val fragment = openAlbum(null)
        fragment.tap(R.id.tv_download)
        waitFor("download selection") { shadowOf(fragment.requireActivity()).peekNextStartedActivity() != null }
        val select = JobSteps.open(fragment.requireActivity())
        assertTrue(select is DownloadSelectActivity)
        var cell: View? = null
        waitFor("episode 2 listed") { cell = JobSteps.clickableWithText(select.window.decorView, "2"); cell != null }
        JobSteps.click(cell!!)
        JobSteps.click(JobSteps.clickableWithText(select.window.decorView, select.getString(R.string.downloadNowButton))!!)
        val downloads = ServiceLocator.getService(ApiProvider::class.java)!!.getDownloadRepository()
        waitFor("episode 2 downloaded") {
            runBlocking { downloads.getDownloads("41000000001") }.orEmpty().any { it.state == State.SUCCEED }
        }

        // With the server stopped and no network: Profile, Downloads, the drama, its episode 2.
        server.stop()
        try {
            val home = JobSteps.launchHome()
            JobSteps.online(false)
            JobSteps.click(home.findViewById(R.id.tv_tab_profile))
            waitFor("downloads row") { home.findViewById<View>(R.id.ll_download)?.isShown == true }
            val downloadsRow = home.findViewById<View>(R.id.ll_download)
            // The profile page scrolls up to its Downloads row.
            var scroller = downloadsRow.parent as View
            while (scroller !is NestedScrollView) scroller = scroller.parent as View
            repeat(5) { if (!downloadsRow.getGlobalVisibleRect(Rect())) swipe(scroller, 0.5f, 0.8f, 0.5f, 0.2f) }
            JobSteps.click(downloadsRow)
            val center = JobSteps.open(home)
            var row: View? = null
            waitFor("the drama's downloads") { row = JobSteps.clickableWithText(center.window.decorView, "The Secret Heir Returns"); row != null }
            JobSteps.click(row!!)
            val result = JobSteps.open(center)
            val grid = findList(result.window.decorView)!!
            waitFor("episode 2 shown") { grid.findViewHolderForAdapterPosition(0) != null }
            // Played from Downloads, left, and opened there again: it plays from its file each time.
            repeat(2) {
                JobSteps.click(grid.findViewHolderForAdapterPosition(0)!!.itemView)
                val intent = JobSteps.started(result, MultiAlbumActivity::class.java)
                val album = Robolectric.buildActivity(MultiAlbumActivity::class.java, intent).setup()
                // Home's window lays out just as the episodes are read from the device (as its
                // cycling banner may): the list must not lay out at episode 1 first and play it.
                album.get().supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().first()
                    .mViewModel.chapterListData.observeForever { home.window.decorView.requestLayout() }
                var page: AlbumFragment? = null
                waitFor("episode 2 plays from its file") {
                    page = album.get().supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().firstOrNull()
                    page?.findCurrentVideoItemHolder()?.let { it.isPlaying() && it.playPosition > 0 } == true
                }
                assertEquals(1, page!!.mViewModel.currentIndex)
                assertTrue(File(page!!.mViewModel.currentChapter!!.localPath!!).isFile)
                album.pause().stop().destroy()
            }
        } finally {
            // A fresh stand-in at the same address for whatever runs next.
            server = ApiStubServer.start(java.net.URI(server.baseUrl).port, dataFile)
        }
    }

    @Test
    fun aDownloadedDramaWithNoStoredEpisodeListPlaysOnline() {
        // A downloaded episode 2 of the store's first drama, but no series (chapter list) stored for it.
        val downloads = ServiceLocator.getService(ApiProvider::class.java)!!.getDownloadRepository()
        runBlocking { downloads.insert(DownloadEntity(id = 1, bookId = "41000000001", chapterIndex = 1, state = State.SUCCEED.name)) }
        try {
            openAlbum(null)
        } finally {
            runBlocking { downloads.remove(1) }
        }
    }

    /** A finger's swipe over [view] from one point to another (fractions of its size). */
    private fun swipe(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val down = SystemClock.uptimeMillis()
        fun at(i: Int, action: Int) = MotionEvent.obtain(
            down, down + i * 10, action, view.width * (fromX + (toX - fromX) * i / 5), view.height * (fromY + (toY - fromY) * i / 5), 0
        )
        view.dispatchTouchEvent(at(0, MotionEvent.ACTION_DOWN))
        for (i in 1..5) view.dispatchTouchEvent(at(i, MotionEvent.ACTION_MOVE))
        view.dispatchTouchEvent(at(5, MotionEvent.ACTION_UP))
        looper.idleFor(Duration.ofSeconds(1))
    }

    private fun swipeLeft(view: View) = swipe(view, 0.9f, 0.5f, 0.05f, 0.5f)

    /** The first list under [view]. */
    private fun findList(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findList(view.getChildAt(i))?.let { return it }
        return null
    }
}
