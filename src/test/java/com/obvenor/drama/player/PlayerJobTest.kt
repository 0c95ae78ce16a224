package com.obvenor.drama.player

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.google.gson.JsonParser
import com.obvenor.drama.R
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.activity.RechargeActivity
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.fragment.AlbumFragment
import com.obvenor.drama.share.ShareDialog2
import com.obvenor.drama.utils.JumpUtils
import app.dialog.EndRecommendDialog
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
import settings.HostSettings
import java.io.File
import java.time.Duration

/**
 * The player page as a viewer uses it, against the API stand-in: episodes play one after another,
 * the episodes button picks another, a locked one unlocks with coins, share opens; and the rules
 * of its unlock prompt and of the drama's end.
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
                if (!it.has("lastChapterUtime")) it.addProperty("lastChapterUtime", 1L)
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
            assertTrue("timed out: $what", System.currentTimeMillis() < deadline)
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun openAlbum(bookId: String): AlbumFragment {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpUtils.openBook(from, bookId, "test", "", "", "", "", "", 0, "", "", "", "", "", "")
        val intent = shadowOf(from).nextStartedActivity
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
        val fragment = openAlbum("41000000001")
        assertEquals(0, fragment.mViewModel.currentIndex)

        // Episode 1 plays to its end (60 s on the stand-in), then episode 2 starts by itself.
        waitFor("episode 1's video") { fragment.getPlayer()!!.duration > 0 }
        looper.idleFor(Duration.ofSeconds(61))
        waitFor("episode 2 plays") { fragment.mViewModel.currentIndex == 1 && fragment.page().isPlaying() }
        waitFor("episode 2's video") { fragment.page().playPosition > 0 }

        // The episodes button opens the list; a free episode plays.
        fragment.pickEpisode(2)
        waitFor("episode 3 plays") { fragment.page().isPlaying() }

        // A locked one waits at its unlock prompt; unlocking charges its price and it plays.
        val before = coins()
        fragment.pickEpisode(3)
        assertTrue(fragment.isLocked())
        fragment.tap(R.id.tv_unlock)
        looper.idleFor(Duration.ofSeconds(2)); Thread.sleep(500); looper.idleFor(Duration.ofSeconds(2))
        println("DEBUG requests=" + server.requests.toList() + " resumed=" + fragment.mViewModel.isPageResumed() + " utime=" + fragment.mViewModel.albumParam.lastChapterUtime + " locked=" + fragment.isLocked() + " playing=" + fragment.page().isPlaying() + " idx=" + fragment.mViewModel.currentIndex + " chap=" + fragment.mViewModel.currentChapter)
        waitFor("unlocked and playing") { !fragment.isLocked() && fragment.page().isPlaying() }
        assertEquals(before - 30, coins())

        // Share opens the share dialog.
        fragment.tap(R.id.tv_share)
        val share = ShadowDialog.getLatestDialog()
        assertTrue(share is ShareDialog2 && share.isShowing)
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
        waitFor("end recommendation") { (ShadowDialog.getLatestDialog() as? EndRecommendDialog)?.isShowing == true }
        assertTrue(server.requests.contains("bk001/endRecommend"))
    }
}
