package com.obvenor.drama.rewards

import account.UserAssets
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import app.dialog.PointsRedemptionDialog
import app.dialog.SignInRewardDialog
import app.social.ThirdPartySdk
import com.google.android.material.tabs.TabLayout
import com.obvenor.drama.JobSteps
import com.obvenor.drama.R
import com.obvenor.drama.activity.GiftCenterActivity
import com.obvenor.drama.activity.LoginActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import settings.HostSettings
import java.time.Duration
import java.time.LocalDate

/** The rewards job: from the launcher to the Rewards tab, check in once, then once more. */
@RunWith(RobolectricTestRunner::class)
class RewardsJobTest {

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
    @Config(qualifiers = "w360dp-h800dp")
    fun checkInFromRewardsTab() {
        val home = JobSteps.launchHome()
        home.findViewById<View>(R.id.tv_tab_rewards).performClick()
        waitFor { home.findViewById<TextView>(R.id.sign_text)?.isShown == true }
        val signText = home.findViewById<TextView>(R.id.sign_text)
        // The page has loaded once it tells the days checked in so far.
        waitFor { home.findViewById<TextView>(R.id.checked_days_text).text.isNotBlank() }
        assertEquals(home.getString(R.string.str_check_in), signText.text.toString())

        val signButton = home.findViewById<View>(R.id.sign_button)
        assertTrue(signButton.width > 0 && signButton.height > 0)
        signButton.performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? SignInRewardDialog)?.isShowing == true }

        // The stand-in marks today, and the page shows the day checked in.
        val today = LocalDate.now().toEpochDay().toInt()
        assertEquals(today, server.user(AppPrefs.getUserId())!!.get("lastSignDay").asInt)
        waitFor { signText.text == home.getString(R.string.str_signed) }
        assertTrue(home.findViewById<TextView>(R.id.checked_days_text).text.contains("1"))

        // A second tap the same day asks nothing: the button says it is done.
        ShadowDialog.getLatestDialog().dismiss()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        signButton.performClick()
        JobSteps.idle(1000)
        assertEquals(1, server.requests.count { it.endsWith("sn001/sign") })
        assertEquals(home.getString(R.string.str_signed), signText.text.toString())

        // The watch task (done: the user has watched) is claimed from its row, and shows received.
        ShadowDialog.getLatestDialog()?.dismiss()
        val tasks = home.findViewById<RecyclerView>(R.id.task_list)
        fun part(row: View, id: Int) = (row as android.view.ViewGroup).getChildAt(0).let { g -> (0 until (g as android.view.ViewGroup).childCount).map { g.getChildAt(it) }.first { it.id == id } }
        fun watchRow() = (0 until tasks.childCount).map { tasks.getChildAt(it) }
            .firstOrNull { (part(it, R.id.tv_title) as TextView).text == "Watch an episode" }
        waitFor { watchRow()?.isShown == true }
        part(watchRow()!!, R.id.tv_button).performClick()
        waitFor { server.requests.any { it.endsWith("sn001/award/receive") } }
        waitFor { part(watchRow()!!, R.id.iv_finished).isShown }
    }

    /** The points page of the gift center: the daily points are claimed, then one item is exchanged. */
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

        // Profile -> rewards row -> gift center, points tab: once loaded, the closed box is tapped.
        JobSteps.click(home.findViewById(R.id.ll_welfare))
        val gift = Robolectric.buildActivity(GiftCenterActivity::class.java, JobSteps.started(home, GiftCenterActivity::class.java)).setup().get()
        JobSteps.click(gift.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view)
        JobSteps.waitFor("closed box", 30) {
            gift.findViewById<TextView>(R.id.tv_box_desc)?.text?.isNotBlank() == true && gift.findViewById<View>(R.id.lav_box).isShown
        }
        JobSteps.click(gift.findViewById(R.id.lav_box))
        JobSteps.waitFor("points claimed", 30) { server.user(uid)!!.get("points")?.asInt == points + 10 }

        // The first item (10 points) is exchanged once the page holds the new balance.
        val items = gift.findViewById<View>(R.id.points_redemption_view).findViewById<RecyclerView>(R.id.recyclerView)
        JobSteps.waitFor("balance", 30) { UserAssets.getPoints() == points + 10 && items.getChildAt(0)?.isShown == true }
        JobSteps.click(items.getChildAt(0).findViewById<View>(R.id.redeem_button))
        val dialog = ShadowDialog.getLatestDialog() as PointsRedemptionDialog
        JobSteps.click(dialog.findViewById<View>(R.id.tv_confirm_redeem)!!)
        JobSteps.waitFor("exchange done", 30) { ShadowToast.showedToast(gift.getString(R.string.exchange_success)) }
        assertEquals(points, server.user(uid)!!.get("points").asInt)
    }

    private fun waitFor(condition: () -> Boolean) = JobSteps.waitForSteps("condition", 200, done = condition)
}
