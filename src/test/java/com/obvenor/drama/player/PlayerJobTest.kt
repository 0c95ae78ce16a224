package com.obvenor.drama.player

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.MotionEvent
import android.view.View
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
import app.dialog.RatingDialog
import api.ApiProvider
import locator.ServiceLocator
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import settings.HostSettings
import java.io.File
import java.time.Duration

/**
 * The player page as a viewer uses it, against the API stand-in: from the store a drama's episodes
 * play one after another, the episodes button picks another, the rating popup sends its stars, a
 * locked episode unlocks with coins, share and download open; and the rules of its unlock prompt
 * and of the drama's end.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        /** Drama whose episodes cost more than any user holds. */
        private const val DEAR_DRAMA = "41000000003"

        @BeforeClass @JvmStatic
        fun startServer() {
            // The stand-in's own data, with a watch-an-ad offer on the unlock prompt and one
            // drama priced beyond the user's coins.
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
            data.getAsJsonArray("dramas").map { it.asJsonObject }.forEach {
                if (it.get("bookId").asString == DEAR_DRAMA) it.addProperty("price", 10_000)
            }
            data.add("activities", JsonParser.parseString(
                """[{"id":7,"position":"UNLOCK_PROMPT_PAGE","actType":"INCENTIVE_VIDEO","operationName":"ad",
                   "needViewedAdNums":1,"alreadyViewedAdNums":0,"allowRelease":0}]"""
            ))
            val file = File.createTempFile("player-data", ".json").apply { writeText(data.toString()); deleteOnExit() }
            server = ApiStubServer.start(0, file)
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
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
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
        rating.findViewById<View>(R.id.tv_submit)!!.performClick()
        waitFor("rating sent") { server.requests.contains("comment/add") }

        // A locked one waits at its unlock prompt; unlocking charges its price and it plays.
        val before = coins()
        fragment.pickEpisode(3)
        assertTrue(fragment.isLocked())
        fragment.tap(R.id.tv_unlock)
        waitFor("unlocked and playing") { !fragment.isLocked() && fragment.page().isPlaying() }
        assertEquals(before - 30, coins())

        // Share opens the share dialog.
        fragment.tap(R.id.tv_share)
        val share = ShadowDialog.getLatestDialog()
        assertTrue(share is ShareDialog2 && share.isShowing)

        // Download opens the choice of episodes to download.
        share!!.dismiss()
        fragment.tap(R.id.tv_download)
        waitFor("download selection") { shadowOf(fragment.requireActivity()).peekNextStartedActivity() != null }
        assertEquals(DownloadSelectActivity::class.java.name, shadowOf(fragment.requireActivity()).nextStartedActivity.component!!.className)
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

        // Watching an ad that never fills unlocks nothing: one ad is needed and none was seen.
        server.requests.clear()
        dear.tap(R.id.tv_watch_ad)
        looper.idleFor(Duration.ofSeconds(5))
        assertFalse(server.requests.contains("chapterv2/unlock"))
        assertTrue(dear.isLocked())

        // After the last episode of a drama, its end recommendation shows.
        val free = openAlbum("41000000005")
        free.pickEpisode(5)
        waitFor("last episode's video") { free.page().playPosition > 0 }
        looper.idleFor(Duration.ofSeconds(61))
        waitFor("end recommendation") {
            ShadowDialog.getShownDialogs().any { it is EndRecommendDialog && it.isShowing }
        }
        assertTrue(server.requests.contains("bk001/endRecommend"))

        // Reopened with no network, a drama the device saved (with no episode count) is loaded
        // again as a new one, not left empty: its episodes are asked for and its page shows.
        val books = ServiceLocator.getService(ApiProvider::class.java)!!.bookDao()
        waitFor("drama saved") { books.findBook(DEAR_DRAMA)?.chapterCount == 0 }
        server.requests.clear()
        openAlbum(DEAR_DRAMA, online = false)
        assertTrue(server.requests.contains("chapterv2/batch/load"))
    }
}
