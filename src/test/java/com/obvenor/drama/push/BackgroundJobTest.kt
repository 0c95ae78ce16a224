package com.obvenor.drama.push

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import app.dialog.RechargeCouponDialog
import com.obvenor.drama.JobSteps
import com.obvenor.drama.R
import com.obvenor.drama.activity.LanguageSettingActivity
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.activity.ProxyActivity
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.fragment.AlbumFragment
import com.obvenor.drama.membership.MembershipActivityV2
import com.obvenor.drama.push.local.MediaEntryActivity
import com.obvenor.drama.view.rollingtextview.RollingTextView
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
import org.robolectric.shadows.ShadowDialog
import settings.HostSettings
import java.time.Duration

/**
 * Background jobs a user starts without knowing: the checkpoint coupon that posts while a drama
 * plays, and the launcher shortcuts of the uninstall retention.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // The stand-in's data: its first user is offered the checkpoint coupon.
            server = ApiStubServer.start()
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun playingADramaPostsTheCheckpointCouponWhoseTapOpensTheMembershipCentre() {
        val home = JobSteps.launchHome()
        var drama: View? = null
        JobSteps.waitFor("a drama in the store") { drama = JobSteps.clickableWithText(home.window.decorView, "The Secret Heir Returns"); drama != null }
        JobSteps.click(drama!!)
        val album = Robolectric.buildActivity(MultiAlbumActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        JobSteps.waitFor("the episode plays") {
            album.supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().firstOrNull()?.findCurrentVideoItemHolder()?.isPlaying() == true
        }

        // A locked episode is unlocked with coins; the answer starts the checkpoint's minute.
        val fragment = album.supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().first()
        fun page() = fragment.findCurrentVideoItemHolder()!!.albumItemView
        JobSteps.click(page().findViewById(R.id.tv_episodes))
        val grid = (ShadowDialog.getLatestDialog() as SelectAlbumDialog).findViewById<RecyclerView>(R.id.sa_grid)!!
        JobSteps.waitFor("episode 4 listed") { grid.findViewHolderForAdapterPosition(3) != null }
        JobSteps.click(grid.findViewHolderForAdapterPosition(3)!!.itemView)
        JobSteps.waitFor("episode 4 locked") { fragment.findCurrentVideoItemHolder()?.index == 3 && page().findViewById<View>(R.id.layout_unlock).isShown }
        JobSteps.click(page().findViewById(R.id.tv_unlock))
        JobSteps.waitFor("episode 4 unlocked", 60) { !page().findViewById<View>(R.id.layout_unlock).isShown }

        // The minute passes while it plays: the coupon is matched and posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        JobSteps.waitFor("coupon notification", 60) { notifications.allNotifications.isNotEmpty() }
        val shown = notifications.allNotifications.single()
        val view = shown.contentView.apply(context, FrameLayout(context))
        assertEquals("Your coupon is waiting", view.findViewById<TextView>(R.id.tv_title).text.toString())
        // Its image (the coupon's picture, or the app's coin when that fails to load) is shown.
        assertNotNull(view.findViewById<ImageView>(R.id.iv_small).drawable)

        // Its tap, while the app runs, opens the membership centre.
        val tap = shadowOf(shown.contentIntent).savedIntent
        val entry = Robolectric.buildActivity(MediaEntryActivity::class.java, tap).setup().get()
        val opened = shadowOf(entry).nextStartedActivity
        assertEquals(MembershipActivityV2::class.java.name, opened.component!!.className)
        val centre = Robolectric.buildActivity(MembershipActivityV2::class.java, opened).setup().get()
        // The centre offers the coupon's price (the data file's coupon gear, 4.99).
        JobSteps.waitFor("the coupon's price in the centre") { JobSteps.texts(centre.window.decorView).any { "4.99" in it } }
        // Over it, the coupon pop-up: the gear's prices and period, and the coupon's 15 minutes counting down.
        JobSteps.waitFor("the coupon pop-up") { (ShadowDialog.getLatestDialog() as? RechargeCouponDialog)?.isShowing == true }
        val popUp = ShadowDialog.getLatestDialog().window!!.decorView
        val words = JobSteps.texts(popUp)
        assertTrue("$words", words.containsAll(listOf("USD4.99", "USD9.99", "Monthly subscription discount", "Enjoy a limited-time offer: save USD5.00")))
        fun left() = listOf(R.id.tv_hours, R.id.tv_minutes, R.id.tv_seconds).map { popUp.findViewById<TextView>(it).text.toString().toInt() }.let { (h, m, s) -> h * 3600 + m * 60 + s }
        // Each load of the centre binds the pop-up anew from the stand-in's clock, which the looper's doesn't follow:
        // a load still on its way lands before the count is read.
        JobSteps.idle(1000)
        val before = left()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue("$before s left", before in 600..900 && left() == before - 5)
        // Its card sits at the middle of its full-screen window.
        val card = popUp.findViewById<View>(R.id.iv_close).parent as View
        val top = IntArray(2).also { card.getLocationInWindow(it) }[1]
        assertTrue("card at $top, ${card.height} high, in ${popUp.height}", Math.abs(top - (popUp.height - top - card.height)) <= 2)
        // The coupon's tile in the centre counts its time down too; closing the pop-up points at the tile: its
        // price rolls from the original to the coupon's.
        val tile = ArrayList<View>().also { centre.window.decorView.findViewsWithText(it, "Monthly membership, coupon", View.FIND_VIEWS_WITH_TEXT) }.single().parent as View
        val tag = tile.findViewById<TextView>(R.id.tv_corner_tag).text.toString()
        val price = tile.findViewById<RollingTextView>(R.id.tv_price)
        val original = price.text.toString()
        JobSteps.click(popUp.findViewById(R.id.iv_close))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue("$tag, $original to ${price.text}", tag.matches(Regex("00:1[0-5]:\\d\\d")) && original == "9.99" && price.text.toString() == "4.99")
    }

    @Test
    fun switchingTheLanguageMakesTheRetentionShortcutsWhichOpenTheirTargets() {
        val home = JobSteps.launchHome()
        JobSteps.click(home.findViewById(R.id.tv_tab_profile))
        JobSteps.waitFor("profile") { home.findViewById<View>(R.id.ll_language_setting)?.isShown == true }
        val languageRow = home.findViewById<View>(R.id.ll_language_setting)
        JobSteps.scrollTo(languageRow)
        JobSteps.click(languageRow)
        val languages = Robolectric.buildActivity(LanguageSettingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val spanish = JobSteps.clickableWithText(languages.window.decorView, "Español")!!
        JobSteps.scrollTo(spanish)
        JobSteps.click(spanish)
        val save = JobSteps.clickableWithText(languages.window.decorView, languages.getString(R.string.lib_app_save))!!
        JobSteps.scrollTo(save)
        JobSteps.click(save)

        val shortcuts = context.getSystemService(ShortcutManager::class.java)
        // The app restarts in the new language (the page finishes) and the shortcuts are made.
        JobSteps.waitFor("restart and retention shortcuts", 60) { languages.isFinishing && shortcuts.dynamicShortcuts.size == 4 }
        assertEquals(listOf("Keep watching", "Membership offer", "Your points", "Free coins"), shortcuts.dynamicShortcuts.sortedBy { it.rank }.map { it.shortLabel.toString() })

        // The drama's shortcut goes through ProxyActivity to the drama's player.
        val intent = shortcuts.dynamicShortcuts.first { it.shortLabel == "Keep watching" }.intent!!
        assertEquals(ProxyActivity::class.java.name, intent.component!!.className)
        val proxy = Robolectric.buildActivity(ProxyActivity::class.java, intent).setup().get()
        JobSteps.waitFor("player opened") { shadowOf(proxy).peekNextStartedActivity()?.component?.className == MultiAlbumActivity::class.java.name }
        val opened = shadowOf(proxy).nextStartedActivity
        assertEquals("41000000001", opened.getStringExtra("bookId"))
    }
}
