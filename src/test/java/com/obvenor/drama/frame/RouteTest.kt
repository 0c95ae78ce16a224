/*
 * Robolectric tests that fire JumpUtils routes and check which activity each one starts, the
 * extras that activity reads back, and any side effects. One stub server runs for the whole class,
 * and its base URL is set as a system property before any test runs. Each test takes the intent
 * the source activity started from that activity's shadow, then builds the target activity with
 * that intent.
 */
package com.obvenor.drama.frame

import android.app.Activity
import android.content.Context
import android.os.Looper
import apistub.ApiStubServer
import com.lib.db.core.AppDataBase
import com.obvenor.drama.AppContext
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.activity.TagActivity
import com.obvenor.drama.activity.WebActivity
import com.obvenor.drama.service.media.LocalPushModel
import com.obvenor.drama.utils.JumpUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.HostSettings
import java.time.Duration

/** The app's start registers the route maps; a jump of the app opens its activity with its extras. */
@RunWith(RobolectricTestRunner::class)
class RouteTest {

    companion object {
        /**
         * Set in startServer and stopped in stopServer, so it exists for every test.
         */
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiStubServer.start()
            // Code that reads HostSettings.BASE_URL_PROPERTY then sends its requests to the stub
            // instead of a real host.
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun openTagStartsTagActivityWithItsExtras() {
        val app: Context = RuntimeEnvironment.getApplication()
        assertNotNull((app as AppContext).userRepository) // AppGraph injected the application
        // A plain Activity is the caller, so the only intent it starts is the one the route sends.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Title comes before id here, so the target must read back tagId 17 and tagTitle Revenge.
        JumpUtils.openTag(from, "Revenge", "17", "41000000001", "album", "revenge")

        val intent = shadowOf(from).nextStartedActivity
        // The !! fails the test if the route started an intent with no explicit component.
        assertEquals(TagActivity::class.java.name, intent.component!!.className)
        val tag = Robolectric.buildActivity(TagActivity::class.java, intent).setup().get()
        assertEquals(listOf("17", "Revenge", "41000000001", "album", "revenge"),
            listOf(tag.tagId, tag.tagTitle, tag.sourceBookId, tag.sourceScene, tag.tagEnName))
    }

    @Test
    fun homeReusedByARouteTakesTheNewExtras() {
        val app: Context = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        // Runs main-thread work posted during start-up with delays of up to four seconds before
        // the route fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val home = controller.get()

        JumpUtils.openForYouWithBook(home, "41000000001")

        // home is singleTask: the route comes back to it as a new intent
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // Delivers the intent to the existing home instead of building a second activity.
        controller.newIntent(intent)
        assertEquals(1, home.tabNum)
        assertEquals("41000000001", home.bookId)
    }

    @Test
    fun aLocalForYouPushWithoutABookOpensForYouAndStoresNoBook() {
        val books = AppDataBase.getInstance(RuntimeEnvironment.getApplication()).bookDao()
        // Checked both before and after, so a null bookId must not leave a row stored under the
        // empty id.
        assertNull(books.findBook(""))
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()

        JumpUtils.launchForLocalPush(from, LocalPushModel(bookId = null, page = "other", actionType = "CHANNEL_FOR_YOU"))

        assertEquals(MainActivity::class.java.name, shadowOf(from).nextStartedActivity.component!!.className)
        // Real time passes because the write runs off the main looper, which idling would not
        // advance.
        Thread.sleep(2000) // the first-play source is written in the background
        assertNull(books.findBook(""))
    }

    @Test
    fun aWebPageLogsAClickAndAnEventWithoutTheirNames() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpUtils.openWebView(from, server.baseUrl + "events", "Events", false)
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

        // The page's bridge falls back to its default names.
        web.webManager!!.logClick("""{"zone":"banner"}""")
        // An empty object carries no click or event name at all.
        web.webManager!!.logEvent("{}")
        // The page staying open shows that neither call closed it.
        assertFalse(web.isFinishing)
    }
}
