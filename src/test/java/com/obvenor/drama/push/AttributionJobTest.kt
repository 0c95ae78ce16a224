package com.obvenor.drama.push

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import apistub.ApiStubServer
import crypto.AesHexEncryptor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import settings.HostSettings
import java.time.Duration

/**
 * An install attributed through the clipboard: with the user's consent given (the clipboard
 * popup's confirm), a cold start from the launcher reads the link on the clipboard, sends its bid
 * to ad/attribution and opens the pulled drama's player.
 */
@RunWith(RobolectricTestRunner::class)
class AttributionJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiStubServer.start()
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(HostSettings.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun clipboardLinkOpensAttributedBook() {
        val context: Context = RuntimeEnvironment.getApplication()
        AppPrefs.setAttributionEnabled(true)
        val link = "[dramaBox]" + AesHexEncryptor.encrypt("{\"bid\":\"41000000002\"}")
        context.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("link", link))
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val target = context.packageManager.getActivityInfo(launch.component!!, 0).targetActivity
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(target) as Class<Activity>, launch).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var player: Intent? = null
        val deadline = System.currentTimeMillis() + 25_000
        while (player == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
            generateSequence { app.nextStartedActivity }.forEach { if (it.component?.shortClassName == ".activity.MultiAlbumActivity") player = it }
        }
        assertEquals("41000000002", player?.getStringExtra("bookId"))
    }
}
