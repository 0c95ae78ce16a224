package com.obvenor.drama.push

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import apistub.ApiStubServer
import app.popup.AttributionDialog
import com.google.gson.JsonParser
import com.obvenor.drama.JobSteps
import com.obvenor.drama.R
import crypto.AesHexEncryptor
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.AppPrefs
import settings.HostSettings
import java.io.File
import java.time.Duration

/**
 * Attribution: a link on the clipboard, read at a cold start once the user consented (given
 * before, or by Allow on the clipboard pop-up), sends its bid to ad/attribution and opens the
 * pulled drama's player; a deep link that starts the app opens the drama it names.
 */
@RunWith(RobolectricTestRunner::class)
class AttributionJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The stand-in's own data, with the clipboard pop-up the start-up answer carries.
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
            data.add("clipboardPopup", JsonParser.parseString("""{"popupCopy":"Open the drama you copied?","buttonCopy":"Allow","cancelCopy":"Not now"}"""))
            val file = File.createTempFile("attribution-data", ".json").apply { writeText(data.toString()); deleteOnExit() }
            server = ApiStubServer.start(0, file)
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(HostSettings.BASE_URL_PROPERTY)
        }
    }

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** The activities a test started: the user leaves the app after each test (a pull within 3 s of the session's last one is dropped). */
    private val started = ArrayList<ActivityController<out Activity>>()

    @After
    fun leaveTheApp() = started.forEach { it.pause().stop() }

    /** Starts the activity [intent] resolves to, online, as the system does. */
    private fun start(intent: Intent): Activity {
        JobSteps.online()
        val target = context.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { it.targetActivity ?: it.name }
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup().also { started += it }.get()
    }

    private fun copyLink(bookId: String) {
        val link = "[dramaBox]" + AesHexEncryptor.encrypt("{\"bid\":\"$bookId\"}")
        context.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("link", link))
    }

    /** The bookId of the player the app opened, waiting up to 25 s. */
    private fun openedDrama(): String? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var player: Intent? = null
        val deadline = System.currentTimeMillis() + 25_000
        while (player == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
            generateSequence { app.nextStartedActivity }.forEach { if (it.component?.shortClassName == ".activity.MultiAlbumActivity") player = it }
        }
        return player?.getStringExtra("bookId")
    }

    @Test
    fun clipboardLinkOpensAttributedBook() {
        AppPrefs.setAttributionEnabled(true)
        copyLink("41000000002")
        start(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        assertEquals("41000000002", openedDrama())
    }

    /** No consent yet: the clipboard pop-up asks, and its Allow reads the link (still there) and opens the drama. */
    @Test
    fun allowOnTheClipboardPopUpOpensTheCopiedDrama() {
        copyLink("41000000004")
        start(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        var popup: AttributionDialog? = null
        JobSteps.waitFor("clipboard pop-up", 30) { popup = ShadowDialog.getLatestDialog() as? AttributionDialog; popup?.isShowing == true }
        JobSteps.click(popup!!.findViewById<View>(R.id.confirm)!!)
        assertEquals("41000000004", openedDrama())
    }

    /** A deep link (the app's scheme) that starts the app: its link, sent encrypted, names the drama that opens. */
    @Test
    fun deepLinkOpensItsDrama() {
        start(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.deeplink_scheme_key) + "://drama?bookId=41000000003"))
            .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(context.packageName))
        assertEquals("41000000003", openedDrama())
    }
}
