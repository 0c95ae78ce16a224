package com.obvenor.drama.screens

import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.google.gson.JsonParser
import com.obvenor.drama.JobSteps
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.fragment.StoreExploreFragmentV2
import com.obvenor.drama.view.store.StoreItemGridNewView
import com.obvenor.drama.view.store.StoreItemNewDramaReserveViewV2
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.HostSettings
import java.io.File
import java.time.Duration

/**
 * Store channel items from the launcher: the Genres channel (channelType 4) lists its books as the
 * store's grid cards (store_item_grid_new, a RelativeLayout as StoreItemGridNewView needs); with
 * the V2 store style (the data's homePageStyle), the first channel is the V2 explore page.
 */
@RunWith(RobolectricTestRunner::class)
class ListsTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // The stand-in's own data with the V2 store style.
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
            data.addProperty("homePageStyle", 1)
            val file = File.createTempFile("lists-data", ".json").apply { writeText(data.toString()); deleteOnExit() }
            server = ApiStubServer.start(0, file)
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(20)
        }
    }

    /** The store's Genres channel shows its books as grid cards; a tap on one opens the player. */
    @Test
    fun genresChannelShowsItsBooksAndOpensThePlayer() {
        JobSteps.online()
        val context: Context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        idle(6000)
        // The channel's tab (its TextView sits in the tab that takes the tap).
        var v: View? = find(home.window.decorView) { it is TextView && it.text.toString() == "Genres" && it.isShown }
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        idle(4000)
        val card = find(home.window.decorView) { it is StoreItemGridNewView && it.isShown && it.width > 0 && it.height > 0 }
        assertNotNull("no genre card shown", card)
        card!!.performClick()
        idle(500)
        val started = shadowOf(home).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MultiAlbumActivity::class.java.name, started?.component?.className)
    }

    /** With the data's V2 style, Discover's first channel is the V2 explore page; a tap on one of its dramas opens it, its coming-soon card reserves. */
    @Test
    fun v2ExplorePageShowsItsDramasAndOpensOne() {
        val home = JobSteps.launchHome()
        var drama: View? = null
        JobSteps.waitFor("a drama on the V2 explore page", 30) {
            val page = fragments(home.supportFragmentManager).filterIsInstance<StoreExploreFragmentV2>().firstOrNull()?.view
            drama = page?.let { JobSteps.clickableWithText(it, "The Secret Heir Returns") }
            drama != null
        }
        JobSteps.click(drama!!)
        assertEquals("41000000001", JobSteps.started(home, MultiAlbumActivity::class.java).getStringExtra("bookId"))

        // Its coming-soon card, scrolled to until whole on screen, is sized: its Reserve reserves the drama.
        var card: View? = null
        JobSteps.waitFor("the coming-soon card", 30) {
            val page = fragments(home.supportFragmentManager).filterIsInstance<StoreExploreFragmentV2>().first().requireView()
            card = find(page) { it is StoreItemNewDramaReserveViewV2 && it.isShown }
            val whole = card?.let { val r = Rect(); it.getGlobalVisibleRect(r) && r.height() == it.height } == true
            if (!whole) page.findViewById<RecyclerView>(R.id.recyclerView).scrollBy(0, 100)
            whole
        }
        val word = card!!.findViewById<TextView>(R.id.tv_reserve)
        assertTrue(word.isShown && word.width >= word.paint.measureText(word.text.toString()))
        JobSteps.click(card!!.findViewById(R.id.reserve))
        JobSteps.waitFor("the reservation on the stand-in") { server.userData("reservations", "10001").any { it.asString == "41000000006" } }
        JobSteps.waitFor("the card shows it reserved") { word.text.toString() == home.getString(R.string.text_reserved) }
    }

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }
}
