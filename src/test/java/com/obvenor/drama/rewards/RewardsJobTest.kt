package com.obvenor.drama.rewards

import account.UserAssets
import android.Manifest
import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import app.dialog.ConfirmDialog
import app.dialog.PointsRedemptionDialog
import app.dialog.RechargeDialog
import app.dialog.RulesDialog
import app.dialog.SignInRewardDialog
import app.popup.SignInDialog
import app.social.ThirdPartySdk
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.obvenor.drama.JobSteps
import com.obvenor.drama.R
import com.obvenor.drama.activity.GiftCenterActivity
import com.obvenor.drama.activity.LoginActivity
import com.obvenor.drama.activity.PointsDetailActivity
import com.obvenor.drama.view.PullLoadMoreRecyclerView
import com.obvenor.drama.view.rollingtextview.RollingTextView
import dialogs.NotificationDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import settings.AppSettings
import settings.HostSettings
import java.io.File
import java.time.Duration
import java.time.LocalDate

/**
 * The rewards job: the week's sign-in pop-up at start, then the Rewards tab: check in once, then
 * once more, and a task claimed from its row; the points page of the gift center.
 */
@RunWith(RobolectricTestRunner::class)
class RewardsJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The stand-in's data with the week's sign-in pop-up on home (day 1 of the week).
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
            data.add("activities", JsonParser.parseString("""[
              {"actType":"SIGN_IN","id":703,"position":"HOME_PAGE_POP_UP","operationName":"sign",
               "signPopVo":{"signStayTime":0,"continueDay":0,"dayOfWeek":1,"todaySignAwardNum":10,
                 "signInWeek":[{"bonusNum":10},{"bonusNum":10},{"bonusNum":15},{"bonusNum":15},{"bonusNum":20},{"bonusNum":20},{"bonusNum":30}]}},
              {"actType":"POP_UP_WINDOW","id":704,"position":"MEMBER_POINTS","pushAlterTitle":"Never miss a new episode",
               "pushAlterExplain":"Allow notifications","pushBackButton":"Later","pushNextButton":"Open"}
            ]"""))
            // A task with its tips.
            data.getAsJsonArray("tasks")[0].asJsonObject.addProperty("tips", "Once a day")
            val file = File.createTempFile("rewards", ".json").apply { deleteOnExit(); writeText(data.toString()) }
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

    @Test
    fun checkInFromRewardsTab() {
        val home = JobSteps.launchHome()
        // The week's sign-in pop-up shows its seven days and its button; it is closed unsigned.
        val pop = dialog { it is SignInDialog } as SignInDialog
        fun cell(day: Int) = pop.findViewById<View>(id("mainLayoutDay$day"))!!
        JobSteps.waitFor("days laid out") { (1..7).all { cell(it).isShown && cell(it).width > 0 } }
        for (day in 1..7) {
            assertTrue("day $day on screen: ${cell(day)}", cell(day).getGlobalVisibleRect(Rect()))
            assertTrue(pop.findViewById<TextView>(id("tvCoinsDay$day"))!!.text.startsWith("+"))
            assertTrue(pop.findViewById<TextView>(id("tvShowDateDay$day"))!!.text.isNotBlank())
            // Today's and the coming days' words read on their cell, and the cell's icons show on it.
            val bg = (cell(day).background as GradientDrawable).color!!.defaultColor
            for (words in listOf("tvCoinsDay$day", "tvShowDateDay$day")) assertTrue(ColorUtils.calculateContrast(pop.findViewById<TextView>(id(words))!!.currentTextColor, bg) >= 4.5)
            for (icon in listOf("ivCoinsDay$day", "ivStatusDay$day")) assertTrue(ColorUtils.calculateContrast((pop.findViewById<ImageView>(id(icon))!!.drawable as GradientDrawable).color!!.defaultColor, bg) >= 3.0)
        }
        val getCoins = pop.findViewById<TextView>(R.id.tvGetCoins)!!
        assertEquals(home.getString(R.string.str_check_in), getCoins.text.toString())
        assertTrue(getCoins.getGlobalVisibleRect(Rect()))
        JobSteps.click(pop.findViewById(R.id.imgClose)!!)

        JobSteps.click(home.findViewById(R.id.tv_tab_rewards))
        waitFor { home.findViewById<TextView>(R.id.sign_text)?.isShown == true }
        val signText = home.findViewById<TextView>(R.id.sign_text)
        // The page has loaded once it tells the days checked in so far.
        waitFor { home.findViewById<TextView>(R.id.checked_days_text).text.isNotBlank() }
        assertEquals(home.getString(R.string.str_check_in), signText.text.toString())

        val signButton = home.findViewById<View>(R.id.sign_button)
        JobSteps.click(signButton)
        waitFor { (ShadowDialog.getLatestDialog() as? SignInRewardDialog)?.isShowing == true }
        // The check-in reward dialog is as wide as the app's other centred dialogs, its words on it.
        val reward = ShadowDialog.getLatestDialog() as SignInRewardDialog
        assertEquals((home.resources.displayMetrics.widthPixels * 0.77).toInt(), reward.window!!.decorView.width)
        assertTrue(reward.titleText!!.text.isNotBlank() && reward.titleText!!.width > 0 && reward.rewardText!!.width > 0)

        // The stand-in marks today, and the page shows the day checked in.
        val today = LocalDate.now().toEpochDay().toInt()
        assertEquals(today, server.user(AppPrefs.getUserId())!!.get("lastSignDay").asInt)
        waitFor { signText.text == home.getString(R.string.str_signed) }
        assertTrue(home.findViewById<TextView>(R.id.checked_days_text).text.contains("1"))

        // Its button closes it. A second tap the same day asks nothing: the button says it is done.
        JobSteps.click(reward.signInButton!!)
        assertTrue(!reward.isShowing)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        JobSteps.click(signButton)
        JobSteps.idle(1000)
        assertEquals(1, server.requests.count { it.endsWith("sn001/sign") })
        assertEquals(home.getString(R.string.str_signed), signText.text.toString())

        // The tasks are listed in rows one under the other, each with its icon, title and button
        // side by side; the watch task (done: the user has watched) is claimed from its row.
        ShadowDialog.getLatestDialog()?.dismiss()
        val tasks = home.findViewById<RecyclerView>(R.id.task_list)
        fun rows() = (0 until tasks.childCount).map { tasks.getChildAt(it) }
        fun watchRow() = rows().firstOrNull { it.findViewById<TextView>(R.id.tv_title).text == "Watch an episode" }
        waitFor { watchRow()?.isShown == true && rows().size > 1 }
        rows().zipWithNext().forEach { (upper, lower) -> assertTrue(lower.top >= upper.bottom) }
        rows().forEach { row ->
            val icon = row.findViewById<View>(R.id.iv_icon)
            val title = row.findViewById<View>(R.id.tv_title)
            val button = row.findViewById<View>(R.id.tv_button)
            assertTrue(icon.right <= title.left && title.right <= button.left && icon.width > 0)
            // Its title, amount and tips read on the row's card.
            val card = (row.background as GradientDrawable).color!!.defaultColor
            for (words in listOf(R.id.tv_title, R.id.tv_number, R.id.tv_tips)) assertTrue(ColorUtils.calculateContrast(row.findViewById<TextView>(words).currentTextColor, card) >= 4.5)
        }
        assertTrue(rows().any { it.findViewById<TextView>(R.id.tv_tips).text.toString() == "Once a day" && it.findViewById<View>(R.id.tv_number).isShown })
        val claim = watchRow()!!.findViewById<View>(R.id.tv_button)
        JobSteps.scrollTo(claim)
        JobSteps.click(claim)
        waitFor { server.requests.any { it.endsWith("sn001/award/receive") } }
        waitFor { watchRow()!!.findViewById<View>(R.id.iv_finished).isShown }
        // No pop-up without words follows the claim.
        assertTrue(ShadowDialog.getShownDialogs().none { it is ConfirmDialog && it.isShowing && it.findViewById<TextView>(R.id.tv_confirm_title)!!.text.isBlank() })
    }

    /**
     * The points page of the gift center: its rules open by touch, the daily points are claimed and
     * the prompt to allow notifications that follows is answered Open, the points detail lists the
     * claim, one item is exchanged and the balance shown drops; with too few points left the item
     * reads not enough.
     */
    @Test
    fun pointsClaimedAndExchanged() {
        val home = JobSteps.launchHome()
        // Only a signed-in user exchanges points: sign in from the profile with the stand-in's account.
        JobSteps.click(home.findViewById(R.id.tv_tab_profile))
        JobSteps.click(home.findViewById(R.id.cl_top))
        ThirdPartySdk.setTestAccount("google-token", "Tester", "", "tester@example.com")
        val login = Robolectric.buildActivity(LoginActivity::class.java, JobSteps.started(home, LoginActivity::class.java)).setup().get()
        JobSteps.click(login.findViewById(R.id.google_layout))
        JobSteps.waitFor("signed in", 30) { login.isFinishing }
        val uid = AppPrefs.getUserId()
        val points = server.user(uid)!!.get("points")?.asInt ?: 0
        // Notifications not allowed: the system's request was asked once and turned down.
        shadowOf(home.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        AppSettings.setSystemDialogShown(false)

        // Profile -> rewards row -> gift center, points tab: once loaded, the closed box is tapped.
        val welfare = home.findViewById<View>(R.id.ll_welfare)
        JobSteps.scrollTo(welfare)
        JobSteps.click(welfare)
        val gift = Robolectric.buildActivity(GiftCenterActivity::class.java, JobSteps.started(home, GiftCenterActivity::class.java)).setup().get()
        JobSteps.click(gift.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view)
        JobSteps.waitFor("closed box", 30) {
            gift.findViewById<TextView>(R.id.tv_box_desc)?.text?.isNotBlank() == true && gift.findViewById<View>(R.id.lav_box).isShown
        }
        val balance = gift.findViewById<RollingTextView>(R.id.tv_points)

        // The rules.
        JobSteps.click(gift.findViewById(R.id.tv_rules))
        val rules = dialog { it is RulesDialog }
        rules.dismiss()

        val box = gift.findViewById<View>(R.id.lav_box)
        JobSteps.scrollTo(box)
        JobSteps.click(box)
        JobSteps.waitFor("points claimed", 30) { server.user(uid)!!.get("points")?.asInt == points + 10 }
        JobSteps.waitFor("balance shown", 30) { balance.text.toString() == (points + 10).toString() }

        // The opened box asks to allow notifications (the user has turned the system's request
        // down once), in the stand-in's words; Open goes to the app's notification settings.
        val prompt = dialog { it is NotificationDialog }
        assertTrue(JobSteps.texts(prompt.window!!.decorView).containsAll(listOf("Never miss a new episode", "Allow notifications", "Later")))
        // Its words lie on a solid card: the window draws an opaque background they read on.
        val card = (prompt.window!!.decorView.background as? GradientDrawable)?.color?.defaultColor ?: Color.TRANSPARENT
        val title = prompt.findViewById<TextView>(R.id.tv_confirm_title)!!
        assertTrue(Color.alpha(card) == 255 && ColorUtils.calculateContrast(title.currentTextColor, card) >= 4.5)
        JobSteps.click(prompt.findViewById(R.id.btn_confirm)!!)
        assertTrue(!prompt.isShowing && generateSequence { shadowOf(gift).nextStartedActivity }.any { it.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS })

        // The points detail lists the claim, its words readable on its row.
        JobSteps.click(gift.findViewById(R.id.cl_points))
        val detail = Robolectric.buildActivity(PointsDetailActivity::class.java, JobSteps.started(gift, PointsDetailActivity::class.java)).setup().get()
        val rows = detail.findViewById<PullLoadMoreRecyclerView>(R.id.refresh_layout).getRecyclerView()
        JobSteps.waitFor("the claim's row") { rows.getChildAt(0)?.isShown == true }
        val row = rows.getChildAt(0)
        assertEquals("+10", row.findViewById<TextView>(R.id.tv_points_desc).text.toString())
        for (words in listOf(R.id.tv_points_desc, R.id.tv_time, R.id.tv_title)) assertTrue(ColorUtils.calculateContrast(row.findViewById<TextView>(words).currentTextColor, (row.background as GradientDrawable).color!!.defaultColor) >= 4.5)

        // The first item (10 points) is exchanged once the page holds the new balance.
        val items = gift.findViewById<View>(R.id.points_redemption_view).findViewById<RecyclerView>(R.id.recyclerView)
        JobSteps.waitFor("balance", 30) { UserAssets.getPoints() == points + 10 && items.getChildAt(0)?.isShown == true }
        fun redeem() = items.getChildAt(0).findViewById<View>(R.id.redeem_button).also { JobSteps.scrollTo(it) }
        JobSteps.click(redeem())
        val confirm = dialog { it is PointsRedemptionDialog }
        JobSteps.click(confirm.findViewById<View>(R.id.tv_confirm_redeem)!!)
        JobSteps.waitFor("exchange done", 30) { ShadowToast.showedToast(gift.getString(R.string.exchange_success)) }
        assertEquals(points, server.user(uid)!!.get("points").asInt)
        JobSteps.waitFor("balance dropped", 30) { balance.text.toString() == points.toString() && UserAssets.getPoints() == points }

        // With fewer points left than the item costs (the device's user started with none), it
        // reads not enough.
        JobSteps.waitFor("items") { items.getChildAt(0)?.isShown == true }
        JobSteps.click(redeem())
        assertTrue(ShadowToast.showedToast(gift.getString(R.string.member_points_not_enough)))

        // Subscribe now lists the subscription plans, and a tap on one orders it.
        val subscribe = gift.findViewById<View>(R.id.tv_subscribe_button_cover)
        JobSteps.scrollTo(subscribe)
        JobSteps.click(subscribe)
        val plans = dialog { it is RechargeDialog }.findViewById<RecyclerView>(R.id.recyclerView)!!
        JobSteps.waitFor("plans listed") { plans.getChildAt(0)?.isShown == true }
        assertTrue(JobSteps.texts(plans.getChildAt(0)).contains("Monthly membership"))
        JobSteps.click(plans.getChildAt(0))
        JobSteps.waitFor("plan ordered", 30) { server.requests.any { it.endsWith("py001/startOrder") } }
    }

    private fun id(name: String) = R.id::class.java.getField(name).getInt(null)

    /** The shown dialog that [match] picks, once it shows. */
    private fun dialog(match: (Dialog) -> Boolean): Dialog {
        var found: Dialog? = null
        JobSteps.waitFor("dialog") { found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && match(it) }; found != null }
        return found!!
    }

    private fun waitFor(condition: () -> Boolean) = JobSteps.waitForSteps("condition", 200, done = condition)
}
