/*
 * Drives the app's screens under Robolectric against an ApiStubServer started once for the class,
 * checking that rows show their words, have a size, respond to taps and open the expected next
 * activity. Robolectric records started intents without launching them, so each test pops the next
 * started Intent from the shadow activity and builds that activity itself. The class setup must
 * run before any screen is built, since it puts the server's address into
 * HostSettings.BASE_URL_PROPERTY. The private walkers (find, findText, words, tiles,
 * assertControlsShown) recurse through view trees depth-first to pick views by type, text or
 * clickability.
 */
package com.obvenor.drama.screens

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import app.countdown.CountNotificationInfo
import com.google.gson.JsonParser
import com.lib.push.count.CountDownNotification
import com.lib.push.count.CountDownType
import com.obvenor.drama.JobSteps
import com.obvenor.drama.JobSteps.texts
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.activity.ProxyActivity
import com.obvenor.drama.activity.SearchActivity
import com.obvenor.drama.activity.SettingActivity
import com.obvenor.drama.activity.TrailerActivity
import com.obvenor.drama.activity.WebActivity
import com.obvenor.drama.membership.MembershipActivityV2
import com.obvenor.drama.membership.view.MembershipProductItemView
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.view.ChapterUnlockItemView
import com.obvenor.drama.view.rollingtextview.RollingTextView
import com.obvenor.drama.view.search.SearchTrendingItem
import com.obvenor.drama.view.store.StoreItemNewDramaReserveView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resource.Resource
import settings.HostSettings
import java.io.File
import java.time.Duration

/** Screens as a new user sees them: each row shows its word, has a size and can be tapped. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // The stand-in's data with an episode the device's user has unlocked.
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
            // The consumes entry, keyed by user "10001", records one coin-paid unlock of Episode 5
            // for 35 coins; walletBonusRowsShowTheirDates expects it back as a row reading "-35".
            data.add("consumes", JsonParser.parseString("""{"10001": [{"bookId": "41000000004", "bookName": "Revenge of the Runaway Bride",
              "bookCover": "", "chapterId": "41000000004005", "chapterName": "Episode 5", "consumeType": 1, "coins": 35, "bonus": 0,
              "ctime": 1760345600000, "unit": "coins"}]}"""))
            // The merged data goes to a temp file removed when the JVM exits, so the shared
            // api-data.json on disk is never changed.
            val file = File.createTempFile("screens-data", ".json").apply { writeText(data.toString()); deleteOnExit() }
            server = ApiStubServer.start(0, file)
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Advances the main looper's clock by 300 ms and runs whatever falls due, with no real
     * waiting; work posted from other threads is only run if it reached the looper before this
     * call.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    /** Visible on screen with a size, and a tap reaches its listener. */
    private fun assertTappable(view: View) {
        // The messages use the view's resource entry name, so the view must have an id;
        // getResourceEntryName throws for a view without one.
        assertTrue("${view.resources.getResourceEntryName(view.id)} shown", view.isShown)
        assertTrue("${view.resources.getResourceEntryName(view.id)} has a size", view.width > 0 && view.height > 0)
        // performClick returns true only when an OnClickListener was called, so this proves a
        // listener is attached, not just that the view is enabled.
        assertTrue("${view.resources.getResourceEntryName(view.id)} taps", view.performClick())
    }

    @Test
    fun profileTabOpensSettingsWhoseRowsShowAndTap() {
        val context: Context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        idle()
        home.findViewById<View>(R.id.tv_tab_profile).performClick()
        idle()
        // Copy puts the ID shown beside it on the clipboard.
        val id = home.findViewById<TextView>(R.id.tv_user_id).text.toString()
        JobSteps.click(home.findViewById(R.id.iv_copy))
        // The shown text carries an "ID " prefix that the clipboard lacks, so a clip of 12345
        // matches a shown "ID 12345".
        assertEquals(id, "ID " + home.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        val setting = home.findViewById<View>(R.id.ll_setting)
        assertTrue(texts(setting).contains(home.getString(R.string.Settings)))
        assertTappable(setting)
        idle()

        // Pops the intent the Settings row started; SettingActivity is then built from that same
        // intent so its extras reach the screen.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        val settings: Activity = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        idle()
        // Each row id is paired with the string its subtree must contain; texts gathers the words
        // under the row.
        val rows = mapOf(
            R.id.item_manage_sub to R.string.setting_manage_subscription,
            R.id.clear_cache to R.string.setting_clear_cache,
            R.id.item_deletion to R.string.delete_account,
            R.id.item_about to R.string.setting_about,
        )
        for ((id, word) in rows) {
            val row = settings.findViewById<View>(id)
            assertTrue(texts(row).contains(settings.getString(word)))
            assertTappable(row)
        }
        // The version row shows the manifest's version name.
        assertEquals("1.0.0", settings.findViewById<TextView>(R.id.tv_version).text.toString())
        // The mobile-data switch shows, has a size and flips on a tap.
        val mobileData = settings.findViewById<SwitchCompat>(R.id.switch_mobile_data)
        assertTrue(mobileData.isShown && mobileData.width > 0 && mobileData.height > 0)
        // Reading the state first keeps the check valid whichever way the stored setting was left.
        val wasChecked = mobileData.isChecked
        mobileData.performClick()
        assertEquals(!wasChecked, mobileData.isChecked)
    }

    /** Clickable views of a screen that shows (skipping hidden parts): each must have a size. */
    private fun assertControlsShown(root: View): List<View> {
        // The walk skips any view that is not VISIBLE together with its whole subtree, so
        // clickable views under GONE or INVISIBLE parents are not checked; a clickable parent is
        // kept and its children are still walked.
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v.isClickable) out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        // isShown also requires every ancestor up to the window to be visible, which the walk
        // alone does not check for the root's parents.
        for (v in out) assertTrue("$v shown with a size", v.isShown && v.width > 0 && v.height > 0)
        return out
    }

    private fun openStarted(from: Activity): Activity {
        // Fails with a null pointer if nothing was started or the intent names no component.
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val next = Robolectric.buildActivity(cls, intent).setup().get()
        // Ten rounds of 300 ms looper time with 30 ms real sleeps give the new screen's background
        // requests time to post their results.
        repeat(10) { idle(); Thread.sleep(30) }
        return next
    }

    @Test
    fun homeOpensSearchAndMembershipWhoseControlsShow() {
        JobSteps.online()
        val context: Context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        repeat(10) { idle(); Thread.sleep(30) }

        val searchBox = home.findViewById<View>(R.id.search_view)
        assertTrue(texts(searchBox).contains(home.getString(R.string.search_hint)))
        assertTappable(searchBox)
        val search = openStarted(home)
        assertEquals(SearchActivity::class.java, search.javaClass)
        // The trending list from the stand-in shows as tappable rows.
        assertTrue(assertControlsShown(search.window.decorView).any { it is SearchTrendingItem })

        home.findViewById<View>(R.id.tv_tab_profile).performClick()
        idle()
        val card = home.findViewById<View>(R.id.membership_layout)
        assertTrue(texts(card).contains(home.getString(R.string.tv_membership_get)))
        // The card's words read on it.
        val cardColor = (home.findViewById<ImageView>(R.id.iv_card_bg).drawable as GradientDrawable).color!!.defaultColor
        // Every shown, non-blank text on the card must reach a contrast ratio of at least 4.5
        // against the card's solid fill; the cast requires iv_card_bg to hold a GradientDrawable
        // with a color set.
        assertTrue(words(card).all { ColorUtils.calculateContrast(it.currentTextColor, cardColor) >= 4.5 })
        assertTappable(card)
        val membership = openStarted(home)
        assertEquals(MembershipActivityV2::class.java, membership.javaClass)
        assertTrue(assertControlsShown(membership.window.decorView).any { it.id == R.id.btn_subscribe })
        // The plan tiles show the stand-in's subscriptions: name and price.
        JobSteps.waitFor("plan tiles") { tiles(membership.window.decorView).isNotEmpty() }
        // single fails when no tile, or more than one, carries that description.
        val monthly = tiles(membership.window.decorView).single { it.findViewById<TextView>(R.id.tv_sub_des).text.toString() == "Monthly membership" }
        assertEquals("9.99", monthly.findViewById<RollingTextView>(R.id.tv_price).text.toString())
    }

    /**
     * Collects shown plan tiles without looking inside a tile once found.
     */
    private fun tiles(v: View): List<MembershipProductItemView> = when {
        v is MembershipProductItemView && v.isShown -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { tiles(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Profile's Events row (the stand-in's activityCenter) opens its page in the app's web view. */
    @Test
    fun profileEventsRowOpensItsPage() {
        val home = JobSteps.launchHome()
        JobSteps.click(home.findViewById(R.id.tv_tab_profile))
        val events = home.findViewById<View>(R.id.ll_activity_center)
        JobSteps.waitFor("events row") { events.isShown && texts(events).contains(home.getString(R.string.tv_activity)) }
        // Scrolled to, as a user does; tapped (again) until the page it names opens.
        JobSteps.scrollTo(events)
        var page: Intent? = null
        // The tap is repeated each round because an early one may land before the row's target has
        // loaded; the sequence drains every started intent and keeps only one aimed at
        // WebActivity.
        JobSteps.waitFor("events page", 30) {
            JobSteps.click(events)
            JobSteps.idle(600)
            page = generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.component?.className == WebActivity::class.java.name }
            page != null
        }
        // The page's URL is formed from the server's base URL, so it changes with the server's
        // address.
        assertEquals("${server.baseUrl}events/index.html", page!!.getStringExtra("url"))
    }

    /**
     * Profile -> wallet -> bonus received: a bonus (a redeemed code) shows its time and end as the app shows dates;
     * wallet -> unlocked episodes: the unlocked episode's row, its words readable on it.
     */
    @Test
    fun walletBonusRowsShowTheirDates() {
        val home = JobSteps.launchHome()
        // The redeem is requested directly and runBlocking waits for the first non-Loading result,
        // so the bonus exists on the server before the wallet screens load.
        runBlocking { RequestApiLib.getInstance().requestRedeem("SPRING20").first { it !is Resource.Loading } }
        JobSteps.click(home.findViewById(R.id.tv_tab_profile))
        val walletRow = home.findViewById<View>(R.id.ll_my_wallet)
        JobSteps.waitFor("wallet row") { walletRow.isShown }
        JobSteps.scrollTo(walletRow)
        JobSteps.click(walletRow)
        val wallet = JobSteps.open(home)
        JobSteps.click(wallet.findViewById(R.id.item_bonus_received))
        val bonus = JobSteps.open(wallet)
        var row: View? = null
        // The bonus row is taken as the parent of the TextView showing the redeem code.
        JobSteps.waitFor("bonus row") { row = findText(bonus.window.decorView, "Redeem code SPRING20")?.parent as? View; row != null }
        // matches needs the whole text to fit the pattern, so extra words around the date fail.
        val date = Regex("""\d{4}-\d{2}-\d{2} \d{2}:\d{2}:\d{2}""")
        assertTrue(date.matches(row!!.findViewById<TextView>(R.id.tv_time).text))
        assertTrue(date.matches(row!!.findViewById<TextView>(R.id.tv_end_time).text))
        JobSteps.click(wallet.findViewById(R.id.item_chapters_unlocked))
        val unlocked = JobSteps.open(wallet)
        var episode: View? = null
        // Climbs from the matching TextView through its ancestors to the nearest
        // ChapterUnlockItemView.
        JobSteps.waitFor("unlocked episode row") { episode = findText(unlocked.window.decorView, "Episode 5")?.let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v is ChapterUnlockItemView } }; episode != null }
        // The row background must be a GradientDrawable with a color, or the cast fails.
        val rowColor = (episode!!.background as GradientDrawable).color!!.defaultColor
        assertTrue(words(episode!!).map { it.text.toString() }.containsAll(listOf("Revenge of the Runaway Bride", "Episode 5", "-35")))
        assertTrue(words(episode!!).all { ColorUtils.calculateContrast(it.currentTextColor, rowColor) >= 4.5 })
    }

    /** The proxy page opened with a shortcut's extras alone (no link, no notification) closes, leaving no blank page. */
    @Test
    fun proxyWithNothingToOpenCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProxyActivity::class.java).putExtra("jumpType", "sortCutJump")
        val proxy = Robolectric.buildActivity(ProxyActivity::class.java, intent).setup().get()
        // isFinishing is true only if finish() was called while the activity was created, started
        // or resumed.
        assertTrue(proxy.isFinishing)
    }

    /** Explore's coming-soon card -> its trailer, played to the end: the Reserve over the end reads on its button. */
    @Test
    fun trailerEndReserveReads() {
        val home = JobSteps.launchHome()
        var card: View? = null
        JobSteps.waitFor("the coming-soon card") {
            // Looked up again each round because the list may not exist yet; a null list simply
            // fails that round.
            val explore = home.findViewById<RecyclerView>(R.id.recyclerView)
            card = explore?.let { find(it) { v -> v is StoreItemNewDramaReserveView && v.isShown } }
            // The card counts as whole when its visible rect is as tall as the view, i.e. not
            // clipped; otherwise the list scrolls 100 px and the next round checks again.
            val whole = card?.let { val r = Rect(); it.getGlobalVisibleRect(r) && r.height() == it.height } == true
            if (!whole) explore?.scrollBy(0, 100)
            whole
        }
        JobSteps.click(card!!)
        var dialog: Dialog? = null
        // Picks the latest shown dialog whose trailder view is visible, skipping others still
        // open.
        JobSteps.waitFor("the reserve dialog") { dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.trailder)?.isShown == true }; dialog != null }
        JobSteps.click(dialog!!.findViewById(R.id.trailder))
        val trailer = JobSteps.open(home) as TrailerActivity
        val reserve = trailer.findViewById<TextView>(R.id.tv_red_reserve)
        JobSteps.waitForSteps("the trailer's end", 1000, 60) { reserve.isShown }
        assertEquals(trailer.getString(R.string.reserve), reserve.text.toString())
        // Accepts either a GradientDrawable's color or a ColorDrawable's; any other background
        // throws a ClassCastException.
        val button = reserve.background.let { (it as? GradientDrawable)?.color?.defaultColor ?: (it as ColorDrawable).color }
        assertTrue(ColorUtils.calculateContrast(reserve.currentTextColor, button) >= 4.5)
    }

    /** The shown TextViews with words under [v]. */
    private fun words(v: View): List<TextView> = when {
        // Blank texts are skipped, so empty placeholders do not enter the contrast checks.
        v is TextView && v.isShown && v.text.isNotBlank() -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { words(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first, parent before children, returning the first match.
     */
    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

    /**
     * Only an exact, shown match counts; hidden copies of the same text are passed over.
     */
    private fun findText(v: View, text: String): View? = when {
        v is TextView && v.isShown && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun countDownNotificationShowsItsTitle() {
        val context: Context = RuntimeEnvironment.getApplication()
        val notification = CountDownNotification.create(context, NotificationManagerCompat.from(context), true, false)
        notification.bindContent(CountNotificationInfo("Coins expire soon", "Claim them", "Claim", "", 60_000L, CountDownType.DEFAULT, ""), true, false)
        // The expanded RemoteViews are inflated into a throwaway FrameLayout parent so their views
        // can be read.
        val shown = notification.build().bigContentView.apply(context, FrameLayout(context))
        assertEquals("Coins expire soon", shown.findViewById<TextView>(R.id.title).text.toString())
        // The 60_000 ms count renders as hours, minutes and seconds: 00:01:00.
        assertEquals("00:01:00", shown.findViewById<TextView>(R.id.count_timer).text.toString())
    }
}
