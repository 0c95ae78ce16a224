package com.obvenor.drama.player

import android.app.Activity
import android.os.Looper
import apistub.ApiStubServer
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
        for (i in 0 until 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(50)
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().firstOrNull()
            if (fragment != null && !fragment.mViewModel.chapterList.isNullOrEmpty()) break
        }
        assertNotNull("no album page", fragment)
        return fragment!!
    }

    @Test
    fun openBookLoadsTheChaptersAndPlaysTheFirstEpisode() {
        val fragment = openAlbum("41000000001")
        val chapters = fragment.mViewModel.chapterList!!
        assertEquals(12, chapters.size)
        assertEquals(0, fragment.mViewModel.currentIndex)
        val rv = fragment.mBinding.recyclerView
        println("DIAG vis=${rv.visibility} children=${rv.childCount} w=${rv.width} h=${rv.height} adapterCount=${rv.adapter?.itemCount} player=${fragment.getPlayer()} holder=${fragment.findCurrentVideoItemHolder()} auto=${fragment.mViewModel.isAutoPlayNext}")
        val holder = fragment.findCurrentVideoItemHolder()!!
        assertTrue(holder.isPlaying())
    }
}
