package com.obvenor.drama.rewards

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.cancel.CancelSubscriptionDialog
import app.preferences.AppPreferences
import app.social.ThirdPartySdk
import apistub.ApiStubServer
import com.google.gson.JsonParser
import com.obvenor.drama.JobSteps
import com.obvenor.drama.JobSteps.waitForSteps
import com.obvenor.drama.R
import com.obvenor.drama.activity.SubManageActivity
import com.obvenor.drama.activity.WebActivity
import com.obvenor.drama.membership.MembershipActivityV2
import com.obvenor.drama.subscribe.MultiSubscribeItemView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import settings.HostSettings
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The account job: sign in from the profile with another account than the device's (the
 * stand-in's member, who has two subscriptions), which stays signed in after a web page; its
 * active subscription offers cancel; then log out, and a non-member signs in.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The stand-in's member also holds a cancelled web subscription next to its active one.
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
            val member = data.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("uid").asString == "10003" }
            member.getAsJsonArray("subscriptions").add(JsonParser.parseString("""
              {"productId":"member_week","subscribeTitleContent":"Weekly membership","subscribeStartTime":1764547200000,
               "subscribeEndTime":1767225600000,"isCancelSub":1,"subscribePlatformType":2}"""))
            data.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("uid").asString == "10002" }.addProperty("email", "guest10002@example.test")
            val file = File.createTempFile("account", ".json").apply { deleteOnExit(); writeText(data.toString()) }
            server = ApiStubServer.start(0, file)
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            ThirdPartySdk.setTestAccount(null)
            server.stop()
            System.clearProperty(HostSettings.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun secondAccountStaysSignedInManagesItsSubscriptionsAndLogsOut() {
        val homeController = JobSteps.launchHomeController()
        val home = homeController.get()
        home.findViewById<View>(R.id.tv_tab_profile).performClick()
        JobSteps.idle(500)
        val nickname = home.findViewById<TextView>(R.id.tv_nickname)
        assertEquals(home.getString(R.string.tv_unlogin), nickname.text.toString())

        // Profile card -> login page -> Google, answered with the stand-in's member account.
        JobSteps.click(home.findViewById(R.id.cl_top))
        ThirdPartySdk.setTestAccount("google-token", "Member", "", "member10003@example.test")
        val login = JobSteps.open(home).also { JobSteps.idle(300) }
        JobSteps.click(login.findViewById(R.id.google_layout))
        waitForSteps("login closed", 200) { login.isFinishing }
        assertTrue(server.requests.any { it.endsWith("ur001/login") })
        assertTrue(AppPreferences.loginStatus)
        homeController.pause().resume()
        waitForSteps("member shown", 200) { nickname.text.toString() == "Member 10003" }
        // The member's card: valid until its subscriptions' end, its points, the member image; it opens the centre, which says Member.
        val memberCard = home.findViewById<View>(R.id.membership_layout)
        val until = home.getString(R.string.tv_membership_time, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(1767225600000)))
        waitForSteps("member card", 200) { JobSteps.texts(memberCard).containsAll(listOf(until, home.getString(R.string.tv_membership_balance, 40))) }
        assertEquals((home.getDrawable(R.drawable.ic_mine_login_card) as GradientDrawable).color!!.defaultColor, (home.findViewById<ImageView>(R.id.iv_card_bg).drawable as GradientDrawable).color!!.defaultColor)
        JobSteps.click(memberCard)
        val centre = Robolectric.buildActivity(MembershipActivityV2::class.java, JobSteps.started(home, MembershipActivityV2::class.java)).setup()
        waitForSteps("the centre's card", 200) { JobSteps.texts(centre.get().window.decorView).contains("Member") }
        centre.pause().stop().destroy()

        // Profile -> Events opens a web page; back on Profile the member is still signed in.
        val events = home.findViewById<View>(R.id.ll_activity_center)
        JobSteps.scrollTo(events)
        JobSteps.click(events)
        val web = Robolectric.buildActivity(WebActivity::class.java, JobSteps.started(home, WebActivity::class.java)).setup()
        JobSteps.idle(500)
        web.pause().stop().destroy()
        val infoAsked = server.requests.count { it.endsWith("pe001/user/info") }
        homeController.pause().resume()
        waitForSteps("profile reloaded", 200) { server.requests.count { it.endsWith("pe001/user/info") } > infoAsked }
        JobSteps.idle(1000)
        assertEquals("Member 10003", nickname.text.toString())

        // Profile -> settings -> manage subscriptions: of the two rows the active one offers cancel.
        val setting = home.findViewById<View>(R.id.ll_setting)
        JobSteps.scrollTo(setting)
        JobSteps.click(setting)
        val settings = JobSteps.open(home).also { JobSteps.idle(300) }
        JobSteps.click(settings.findViewById(R.id.item_manage_sub))
        val manage = Robolectric.buildActivity(SubManageActivity::class.java, JobSteps.started(settings, SubManageActivity::class.java)).setup().get()
        fun rows() = rowsOf(manage.window.decorView)
        waitForSteps("two subscriptions", 200) { rows().size == 2 && rows().all { it.isShown } }
        val active = rows().first { it.subInfo?.isCancelSub == 0 }
        val cancelled = rows().first { it.subInfo?.isCancelSub == 1 }
        assertEquals(manage.getString(R.string.drama_multi_subscribe_subtitle_goto_btn), cancelled.binding!!.l.text.toString())
        assertEquals(manage.getString(R.string.drama_multi_subscribe_subtitle_cancel_btn), active.binding!!.l.text.toString())
        JobSteps.click(active.binding!!.l)
        waitForSteps("cancel asked", 200) { ShadowDialog.getLatestDialog() is CancelSubscriptionDialog && ShadowDialog.getLatestDialog().isShowing }
        // Its Confirm has the width of its whole word.
        val confirm = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cancel_sub_confirm)!!
        assertTrue(confirm.paint.measureText(confirm.text.toString()) <= confirm.width)
        // Its card takes a clear share of the screen, as the other dialogs do, and Close and Confirm stand apart.
        val card = ShadowDialog.getLatestDialog().window!!.decorView.width
        assertTrue("card $card of ${manage.window.decorView.width}", card >= manage.window.decorView.width * 0.7)
        val close = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cancel_sub_close)!!
        fun left(v: TextView) = IntArray(2).also { v.getLocationOnScreen(it) }[0] + v.totalPaddingLeft
        val gap = left(confirm) + confirm.layout.getLineLeft(0) - left(close) - close.layout.getLineRight(0)
        assertTrue("gap $gap", close.right <= confirm.left && gap >= 16 * confirm.resources.displayMetrics.density)
        ShadowDialog.getLatestDialog().dismiss()
        manage.finish()

        // Settings -> log out: the profile shows signed out again.
        JobSteps.click(settings.findViewById(R.id.btn_logout))
        waitForSteps("settings closed", 200) { settings.isFinishing }
        assertFalse(AppPreferences.loginStatus)
        // Home comes back to the front once settings has closed.
        homeController.pause().resume()
        waitForSteps("signed out shown", 200) { nickname.text.toString() == home.getString(R.string.tv_unlogin) }

        // A non-member signs in next: Profile's card is the non-member's, with none of the member's.
        JobSteps.scrollTo(home.findViewById(R.id.cl_top))
        JobSteps.click(home.findViewById(R.id.cl_top))
        ThirdPartySdk.setTestAccount("google-token", "Guest", "", "guest10002@example.test")
        val second = JobSteps.open(home).also { JobSteps.idle(300) }
        JobSteps.click(second.findViewById(R.id.google_layout))
        waitForSteps("second login closed", 200) { second.isFinishing }
        homeController.pause().resume()
        waitForSteps("non-member shown", 200) { nickname.text.toString() == "Guest 10002" }
        waitForSteps("non-member card", 200) { JobSteps.texts(memberCard).containsAll(listOf(home.getString(R.string.tv_nomem), home.getString(R.string.tv_membership_get))) }
        assertFalse(JobSteps.texts(memberCard).any { it == until || it == home.getString(R.string.tv_membership_balance, 40) })
    }

    /** The subscription rows shown under [view]. */
    private fun rowsOf(view: View): List<MultiSubscribeItemView> = when (view) {
        is MultiSubscribeItemView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { rowsOf(view.getChildAt(it)) }
        else -> emptyList()
    }
}
