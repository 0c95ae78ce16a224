/*
 * Runs one user journey under Robolectric against a local API server that the companion starts
 * once for the class, on port 0, with a copy of the shared data to which a player-exit push config
 * is added. The test opens home and waits for the config to register, then opens a drama through
 * the app's jump helper. It stops both activities before looking for the push, then destroys them
 * before following the notification's tap through MediaEntryActivity and a new home to the player.
 */
package com.obvenor.drama.push

import android.app.NotificationManager
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import apistub.ApiStubServer
import app.push.LocalPushFrequencyManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvenor.drama.JobSteps
import com.obvenor.drama.JobSteps.waitFor
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.fragment.AlbumFragment
import com.obvenor.drama.push.local.MediaEntryActivity
import com.obvenor.drama.push.local.SendTime
import com.obvenor.drama.utils.JumpUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.HostSettings
import java.io.File

/**
 * The local push after playing: home loads the config (one player-exit push a day), a drama plays,
 * the user leaves the app; the push shows the drama and its tap opens the drama again.
 */
@RunWith(RobolectricTestRunner::class)
class LocalPushJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // The stand-in's data with the config's player-exit push, as the server sends it.
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
            data.getAsJsonObject("config").add("localPushVo", JsonObject().apply {
                // showTimes 1 is the count the test later waits to see for SendTime.PLAY_EXIT
                // before it opens the drama.
                addProperty("id", 7); addProperty("showTimes", 1); addProperty("sendTimeType", "EXIT_RECALL")
            })
            // The edited data goes to a temp file that is deleted when the JVM exits, so the
            // shared data file on disk is never changed.
            val file = File.createTempFile("api-data", ".json").apply { writeText(data.toString()); deleteOnExit() }
            server = ApiStubServer.start(0, file)
            // Set before any activity is built, so every request the app makes goes to this
            // server.
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun leavingThePlayerPostsTheLocalPushAndItsTapOpensTheDrama() {
        JobSteps.online()
        val context: Context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        // Waits until home has loaded the config, which is read back through the count the
        // frequency manager reports for the player-exit slot.
        waitFor("config") { LocalPushFrequencyManager.getShownCount(SendTime.PLAY_EXIT) == 1 }
        JumpUtils.openBook(home.get(), "41000000001", "test", "", "", "", "", "", 0, "", "", "", "", "", "")
        val album = Robolectric.buildActivity(MultiAlbumActivity::class.java, shadowOf(home.get()).nextStartedActivity)
        // Follows the system's order when one activity replaces another: the old one pauses, the
        // new one is set up, and only then is the old one stopped.
        home.pause(); album.setup(); home.stop()
        // isNullOrEmpty also covers a fragment that is not attached yet, because the safe-call
        // chain then yields null.
        waitFor("chapters") {
            album.get().supportFragmentManager.fragments.filterIsInstance<AlbumFragment>()
                .firstOrNull()?.mViewModel?.chapterList.isNullOrEmpty() == false
        }

        // Home button: the player stops, no activity of the app is left started.
        album.pause().stop()
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        waitFor("local push") { notifications.allNotifications.isNotEmpty() }
        // single() also fails when more than one notification was posted, so exactly one push is
        // expected.
        val shown = notifications.allNotifications.single()
        // The notification's custom view is inflated into a throwaway FrameLayout so the title the
        // user would see can be read.
        val view = shown.contentView.apply(context, FrameLayout(context))
        assertEquals("The Secret Heir Returns", view.findViewById<TextView>(R.id.view_book_name).text.toString())

        // The user swipes the app away, then taps the push: home opens and hands on to the drama.
        album.destroy(); home.destroy()
        // savedIntent is the intent wrapped by the notification's PendingIntent, which Robolectric
        // keeps so it can be inspected.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MediaEntryActivity::class.java.name, tap.component!!.className)
        val entry = Robolectric.buildActivity(MediaEntryActivity::class.java, tap).setup().get()
        // Robolectric records started activities but never launches them, so each hop is built by
        // hand from the intent the previous activity started.
        val homeAgain = Robolectric.buildActivity(MainActivity::class.java, shadowOf(entry).nextStartedActivity).setup().get()
        // peek leaves the intent queued, so the next line can still take it with
        // nextStartedActivity.
        waitFor("drama opened") { shadowOf(homeAgain).peekNextStartedActivity() != null }
        val opened = shadowOf(homeAgain).nextStartedActivity
        assertEquals(MultiAlbumActivity::class.java.name, opened.component!!.className)
        assertEquals("41000000001", opened.getStringExtra("bookId"))
    }
}
