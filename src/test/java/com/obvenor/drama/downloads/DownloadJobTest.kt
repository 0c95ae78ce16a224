package com.obvenor.drama.downloads

import android.app.Activity
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import api.ApiProvider
import apistub.ApiStubServer
import app.download.select.TrafficLimitDialog
import app.download.util.DownloadUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.lib.data.download.State
import com.obvenor.drama.JobSteps
import com.obvenor.drama.JobSteps.click
import com.obvenor.drama.JobSteps.clickableWithText
import com.obvenor.drama.JobSteps.texts
import com.obvenor.drama.JobSteps.waitFor
import com.obvenor.drama.R
import com.obvenor.drama.download.center.DownloadCenterActivity
import com.obvenor.drama.download.ongoing.DownloadingActivity
import com.obvenor.drama.download.select.DownloadSelectActivity
import com.obvenor.drama.fragment.AlbumFragment
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import locator.ServiceLocator
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import settings.HostSettings
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI

/**
 * The Downloading page, reached as a user does: an episode picked in a drama's Download on mobile
 * data waits there, its row saying so; Pause all turns its button to Start all, which (32 GB free)
 * downloads it, its row following the download and leaving the list once done. One started by its
 * row's own button with the stand-in stopped: its row says it failed; opened from Downloads, in Edit
 * mode the list settles, and Delete's confirm, as wide as the app's centred dialogs, deletes it; with
 * the network back, its row's own button or Start all downloads it and its row leaves the list. One
 * failed on an error answer (503) downloads by its own button once the video answers. A downloaded
 * series checked in Downloads' Edit mode leaves the list at once on Delete, its download and file
 * deleted; checked, it stays checked when the page comes back (the list read again), and Delete
 * deletes it.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadJobTest {

    companion object {
        private lateinit var server: ApiStubServer
        private const val DRAMA = "41000000001"
        private const val SERIES = "The Secret Heir Returns"

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiStubServer.start(0)
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /** A 64 GB volume with 32 GB free (4 KB blocks), and no downloads an earlier test left (the rows outlive its app). */
    @Before
    fun plentyOfSpaceNoDownloads() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 15_625_000, 7_812_500, 7_812_500)
        runBlocking { repository().deleteByIds(downloads().map { it.id }) }
    }

    private fun repository() = ServiceLocator.getService(ApiProvider::class.java)!!.getDownloadRepository()

    private fun downloads() = runBlocking { repository().getDownloads(DRAMA) }.orEmpty()

    /** From the store, the drama's Download: [episode] picked and downloaded now on mobile data; the Downloading page it opens. */
    private fun downloadOnMobileData(episode: String): Pair<Activity, RecyclerView> {
        val home = JobSteps.launchHome()
        var item: View? = null
        waitFor("a drama in the store") { item = clickableWithText(home.window.decorView, "The Secret Heir Returns"); item != null }
        click(item!!)
        val album = JobSteps.open(home)
        var download: View? = null
        waitFor("the drama's Download") {
            download = (album as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<AlbumFragment>()
                .firstOrNull()?.findCurrentVideoItemHolder()?.albumItemView?.findViewById(R.id.tv_download)
            download?.isShown == true
        }
        click(download!!)
        val select = Robolectric.buildActivity(DownloadSelectActivity::class.java, JobSteps.started(album, DownloadSelectActivity::class.java)).setup().get()
        var cell: View? = null
        waitFor("episode $episode listed") { cell = clickableWithText(select.window.decorView, episode); cell != null }
        click(cell!!)
        // On mobile data, not Wi-Fi.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
        click(clickableWithText(select.window.decorView, select.getString(R.string.downloadNowButton))!!)
        val page = Robolectric.buildActivity(DownloadingActivity::class.java, JobSteps.started(select, DownloadingActivity::class.java)).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.l1)
        waitFor("the picked episode listed") { "$episode episode" in texts(list) }
        return page to list
    }

    /** The pause/resume-all button atop the list, and whether it shows [icon]. */
    private fun allButton(list: RecyclerView) = (list.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).getChildAt(0) as ImageView
    private fun RecyclerView.allShows(icon: Int) = shadowOf(allButton(this).drawable).createdFromResId == icon

    @Test
    fun anEpisodePickedOnMobileDataWaitsThenPauseAllAndStartAllDownloadIt() {
        val (page, list) = downloadOnMobileData("2")
        assertTrue(list.allShows(R.drawable.ic_drama_video_pause))
        JobSteps.idle(600)
        assertTrue("the row says it waits", page.getString(R.string.waiting) in texts(list))
        // Pause all: the button turns to start.
        click(allButton(list))
        waitFor("the button turned to start") { list.allShows(R.drawable.ic_drama_video_play) }
        // Start all, with 32 GB free: no refusal, the episode downloads.
        JobSteps.idle(600)
        click(allButton(list))
        assertFalse("refused for want of space", ShadowToast.showedToast(page.getString(R.string.download_start_error)))
        waitFor("episode 2 downloaded") { downloads().any { it.chapterIndex == 1 && it.state == State.SUCCEED } }
        // The row follows the download Start all made: done, it leaves the list.
        waitFor("episode 2's row gone") { "2 episode" !in texts(list) }
    }

    /**
     * Episode 1 started by its row's own button with the stand-in stopped (or, given an [answer], a
     * server answering every request with that status in its place): its row says it failed. Then
     * Profile, Downloads: the download under way says it failed; that row opens the Downloading page,
     * its failed row listed, the stand-in back (the network back).
     */
    private fun failedDownloadFromDownloads(answer: Int? = null): Pair<Activity, RecyclerView> {
        downloadOnMobileData("1").let { (page, list) ->
            server.stop()
            val error = answer?.let { code ->
                HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), server.port), 0)
                    .apply { createContext("/") { it.sendResponseHeaders(code, -1); it.close() }; start() }
            }
            val own = ownButton(list)
            JobSteps.scrollTo(own)
            click(own)
            waitFor("the row failed") { page.getString(R.string.download_fail) in texts(list) }
            error?.stop(0)
        }
        return try {
            val home = JobSteps.launchHome()
            click(home.findViewById(R.id.tv_tab_profile))
            waitFor("downloads row") { home.findViewById<View>(R.id.ll_download)?.isShown == true }
            JobSteps.scrollTo(home.findViewById(R.id.ll_download))
            click(home.findViewById(R.id.ll_download))
            val center = JobSteps.open(home)
            val failed = center.getString(R.string.download_fail)
            waitFor("the failed download in Downloads") { failed in texts(center.window.decorView) }
            click(clickableWithText(center.window.decorView, failed)!!)
            val page = JobSteps.open(center)
            val list = page.findViewById<RecyclerView>(R.id.l1)
            waitFor("the failed row") { failed in texts(list) }
            page to list
        } finally {
            // A fresh stand-in at the same address.
            server = ApiStubServer.start(URI(server.baseUrl).port)
        }
    }

    /** The first row's own pause/resume/retry button. */
    private fun ownButton(list: RecyclerView) = (list.findViewHolderForAdapterPosition(1)!!.itemView as ViewGroup).getChildAt(3)

    @Test
    fun aFailedDownloadInEditModeSettlesAndDeleteConfirmDeletesIt() {
        val (page, list) = failedDownloadFromDownloads()
        // Edit, tapped as JobSteps.click does but with its idling bounded: the page settles
        // (a row rebound over and over would keep the main thread busy for good).
        val edit = page.findViewById<View>(R.id.pos)
        assertTrue(edit.isShown && edit.width > 0 && edit.getGlobalVisibleRect(Rect()))
        edit.performClick()
        val looper = shadowOf(Looper.getMainLooper())
        var tasks = 0
        while (!looper.isIdle) { assertTrue("rows rebound in Edit mode", ++tasks < 3000); looper.runOneTask() }

        // The row ticked, Delete: its confirm is as wide as the app's centred dialogs, and deletes it.
        click(clickableWithText(list, "1 episode")!!)
        click(page.findViewById(R.id.I))
        val dialog = ShadowDialog.getLatestDialog() as TrafficLimitDialog
        val decor = dialog.window!!.decorView
        assertEquals((decor.resources.displayMetrics.widthPixels * 0.77).toInt(), decor.width)
        click(dialog.findViewById(R.id.confirm_button)!!)
        waitFor("the download deleted") { downloads().none { it.chapterIndex == 0 } }
        assertFalse(page.getString(R.string.download_fail) in texts(list))
    }

    @Test
    fun aFailedRowsOwnButtonDownloadsItWithTheNetworkBack() {
        val (_, list) = failedDownloadFromDownloads()
        click(ownButton(list))
        waitFor("episode 1 downloaded") { downloads().any { it.chapterIndex == 0 && it.state == State.SUCCEED } }
        waitFor("episode 1's row gone") { "1 episode" !in texts(list) }
    }

    @Test
    fun aRowFailedOnAnErrorAnswerDownloadsByItsOwnButtonOnceTheVideoAnswers() {
        val (_, list) = failedDownloadFromDownloads(503)
        // Failed on the answer: its message kept as the row's file name.
        assertEquals("request failed", downloads().single { it.chapterIndex == 0 }.fileName)
        click(ownButton(list))
        waitFor("episode 1 downloaded") { downloads().any { it.chapterIndex == 0 && it.state == State.SUCCEED } }
        waitFor("episode 1's row gone") { "1 episode" !in texts(list) }
    }

    @Test
    fun startAllWithAFailedRowDownloadsItAndItsRowLeaves() {
        val (_, list) = failedDownloadFromDownloads()
        click(allButton(list))
        waitFor("episode 1's row gone") { "1 episode" !in texts(list) }
    }

    /**
     * Episode 2 downloaded (picked on mobile data, Pause all, Start all); then Profile, Downloads:
     * its series listed.
     */
    private fun downloadedSeriesInDownloads(): ActivityController<DownloadCenterActivity> {
        val (_, list) = downloadOnMobileData("2")
        JobSteps.idle(600)
        click(allButton(list))
        waitFor("the button turned to start") { list.allShows(R.drawable.ic_drama_video_play) }
        JobSteps.idle(600)
        click(allButton(list))
        waitFor("episode 2 downloaded") { downloads().any { it.chapterIndex == 1 && it.state == State.SUCCEED } }
        val home = JobSteps.launchHome()
        click(home.findViewById(R.id.tv_tab_profile))
        waitFor("downloads row") { home.findViewById<View>(R.id.ll_download)?.isShown == true }
        JobSteps.scrollTo(home.findViewById(R.id.ll_download))
        click(home.findViewById(R.id.ll_download))
        val center = Robolectric.buildActivity(DownloadCenterActivity::class.java, JobSteps.started(home, DownloadCenterActivity::class.java)).setup()
        waitFor("the downloaded series listed") { SERIES in texts(center.get().window.decorView) }
        return center
    }

    /** The first list under [view]. */
    private fun listIn(view: View): RecyclerView? =
        view as? RecyclerView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    /** The check box of the series row shown in [center]. */
    private fun seriesCheck(center: Activity) = (clickableWithText(center.window.decorView, SERIES) as ViewGroup).getChildAt(0) as CheckBox

    @Test
    fun aSeriesCheckedInEditModeLeavesTheListAtOnceOnDeleteWithItsDownloadAndFile() {
        val center = downloadedSeriesInDownloads().get()
        val decor = center.window.decorView
        val file = File(DownloadUtils.getDownloadDir(), downloads().single { it.chapterIndex == 1 }.fileName)
        assertTrue("the episode's file on the device", file.exists())
        click(clickableWithText(decor, center.getString(R.string.edit))!!)
        click(clickableWithText(decor, SERIES)!!)
        assertTrue(seriesCheck(center).isChecked)
        click(clickableWithText(decor, center.getString(R.string.download_stuff_delete))!!)
        assertFalse("the deleted series still listed", SERIES in texts(decor))
        waitFor("the download and its file deleted") { downloads().isEmpty() && !file.exists() }
    }

    @Test
    fun aSeriesCheckedInEditModeStaysCheckedWhenThePageComesBackAndDeleteDeletesIt() {
        val controller = downloadedSeriesInDownloads()
        val center = controller.get()
        val decor = center.window.decorView
        click(clickableWithText(decor, center.getString(R.string.edit))!!)
        click(clickableWithText(decor, SERIES)!!)
        // Away and back: the page reads the list again.
        val adapter = listIn(decor)!!.adapter as MultiTypeAdapter
        val shown = adapter.items
        controller.pause().resume()
        waitFor("the list read again") { adapter.items !== shown }
        JobSteps.idle(600)
        assertTrue("the check box gone", seriesCheck(center).isShown)
        assertTrue("the check lost", seriesCheck(center).isChecked)
        click(clickableWithText(decor, center.getString(R.string.download_stuff_delete))!!)
        waitFor("the download deleted") { downloads().isEmpty() }
    }
}
