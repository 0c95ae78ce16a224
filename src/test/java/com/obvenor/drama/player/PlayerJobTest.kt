package com.obvenor.drama.player

import android.app.Activity
import android.os.Looper
import apistub.ApiStubServer
import com.aliyun.player.bean.InfoCode
import com.lib.data.UnlockData
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.fragment.AlbumFragment
import com.obvenor.drama.utils.JumpUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.HostSettings
import java.time.Duration

/** Opening a drama as the app does: the player page loads its chapters from the API and plays the first one. */
@RunWith(RobolectricTestRunner::class)
class PlayerJobTest {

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

    private fun openAlbum(bookId: String): AlbumFragment {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpUtils.openBook(from, bookId, "test", "", "", "", "", "", 0, "", "", "", "", "", "")
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(MultiAlbumActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(MultiAlbumActivity::class.java, intent).setup().get()
        var fragment: AlbumFragment? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().firstOrNull()
            if (fragment != null && !fragment.mViewModel.chapterList.isNullOrEmpty()) break
        }
        assertNotNull("no album page", fragment)
        return fragment!!
    }

    @Test
    fun openBookLoadsTheChaptersAndPlaysTheFirstEpisode() {
        val fragment = openAlbum("41000000001")
        assertEquals(12, fragment.mViewModel.chapterList!!.size)
        assertEquals(0, fragment.mViewModel.currentIndex)
        assertTrue(fragment.findCurrentVideoItemHolder()!!.isPlaying())

        // The page's list player (set up by AliPlayerManager) opened the first episode's video on
        // the stand-in and runs it: its position moves on with the clock.
        val player = fragment.getPlayer()!!
        val looper = shadowOf(Looper.getMainLooper())
        for (i in 0 until 100) {
            if (player.duration > 0) break
            Thread.sleep(20); looper.idle()
        }
        assertEquals(60_000L, player.duration)
        val positions = ArrayList<Long>()
        player.setOnInfoListener { if (it.code == InfoCode.CurrentPosition) positions.add(it.extraValue) }
        looper.idleFor(Duration.ofSeconds(3))
        assertTrue("no progress: $positions", positions.isNotEmpty() && positions.last() >= 2_000L)
    }

    @Test
    fun aLockedEpisodeIsUnlockedWithCoinsThroughThePage() {
        val fragment = openAlbum("41000000002")
        val locked = fragment.mViewModel.chapterList!![3]
        assertEquals(1, locked.isCharge)
        val before = server.user("10001")!!
        fragment.selectPage(3, true)
        fragment.performUnlock(UnlockData(adLoadConf = null, rechargeButton = null, rechargeStyle = null, currentIndex = 3))
        val looper = shadowOf(Looper.getMainLooper())
        for (i in 0 until 100) {
            if (server.requests.contains("chapterv2/unlock")) break
            Thread.sleep(20); looper.idle()
        }
        looper.idleFor(Duration.ofSeconds(1))

        // The price (25) is paid from the bonus first, then from the coins.
        val after = server.user("10001")!!
        assertEquals(before.get("bonus").asInt + before.get("coins").asInt - 25,
            after.get("bonus").asInt + after.get("coins").asInt)
        assertTrue(after.get("coins").asInt < before.get("coins").asInt)
    }
}
