/*
 * Drives home's pop-up queue end to end against a local API server seeded from the stub data file.
 * The class setup adds one home pop-up activity of each type and makes the first user's streak end
 * yesterday, and the single test then waits for each dialog in turn, checks its text and taps its
 * buttons. An opened drama is read from the next started activity, and sign-in and order calls are
 * confirmed through the server's request log. Each tap idles the main looper for 400 ms so the
 * next dialog can come up before the next wait.
 */
package com.obvenor.drama.home

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import apistub.ApiStubServer
import app.dialog.OperationDialog
import app.popup.SignInDialog
import app.popup2.HotRecommendDialog
import com.google.gson.JsonParser
import com.obvenor.drama.JobSteps
import com.obvenor.drama.JobSteps.texts
import com.obvenor.drama.JobSteps.waitFor
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.dialog.home.member.HomeMemberDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.HostSettings
import java.io.File
import java.time.Duration
import java.time.LocalDate

/**
 * Home's pop-up queue: the typed pop-ups of one answer show one after another by their type's
 * priority (operation, recommended drama, sign-in, membership offer), each with its content, and
 * each button does what it names.
 */
@RunWith(RobolectricTestRunner::class)
class HomePopupTest {

    companion object {
        /**
         * One server for the class, started before the test and stopped after it; lateinit, so
         * touching it before startServer throws.
         */
        private lateinit var server: ApiStubServer
        /**
         * Inline data URI used as imgUrl by both pop-ups that take an image, so their covers come
         * in the answer itself.
         */
        private const val COVER = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="

        @BeforeClass @JvmStatic
        fun startServer() {
            // The shared stub data is edited in memory only; the file on disk stays as it is, and
            // a temporary copy is served.
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
            // Its user signed in yesterday, three days running.
            data.getAsJsonArray("users")[0].asJsonObject.apply { addProperty("lastSignDay", LocalDate.now().toEpochDay() - 1); addProperty("continueDay", 3) }
            // The activities are listed in the reverse of the order the test expects (membership,
            // sign-in, recommendation, operation), so the order they show in cannot come from
            // their position here.
            data.add("activities", JsonParser.parseString("""[
              {"actType":"MEMBERSHIP_POP_UP","id":704,"position":"HOME_PAGE_POP_UP","operationName":"member",
               "homePageMembershipPopUpVo":{"popUpTitle":"Members watch everything","popUpSubTitle":"Ad free",
                 "subscribeButtonText":"Subscribe","tips":"Cancel anytime",
                 "webPaymentVo":{"productId":"member_month","money":"4.99","gearType":2}}},
              {"actType":"SIGN_IN","id":703,"position":"HOME_PAGE_POP_UP","operationName":"sign",
               "signPopVo":{"signStayTime":0,"continueDay":1,"dayOfWeek":1,"todaySignAwardNum":10,
                 "signInWeek":[{"bonusNum":10},{"bonusNum":10},{"bonusNum":15},{"bonusNum":15},{"bonusNum":20},{"bonusNum":20},{"bonusNum":30}]}},
              {"actType":"REC_DRAMA","id":702,"position":"HOME_PAGE_POP_UP","operationName":"rec","imgUrl":"$COVER",
               "bookId":"41000000004","homePagePopTitle":"Revenge of the Runaway Bride","homePagePopButton":"Watch","subType":1},
              {"actType":"DRAMA","id":701,"position":"HOME_PAGE_POP_UP","operationName":"op","imgUrl":"$COVER",
               "contentId":"41000000003","homePageGeneralTitle":"Midnight Detective is here","homePageGeneralDesc":"A new case",
               "homePageGeneralButtonContent":"Watch now","homePageGeneralButtonTextColor":"#FFFFFF","homePageGeneralButtonBackendColor":"#E02020"}
            ]"""))
            // deleteOnExit removes the copy when the JVM ends, not at stopServer.
            val file = File.createTempFile("home-popups", ".json").apply { deleteOnExit(); writeText(data.toString()) }
            // The base URL property is set right after the server starts, before any app launch,
            // so the app's requests reach this server.
            server = ApiStubServer.start(0, file)
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun popUpsShowInTurnAndTheirButtonsAct() {
        // The controller is kept so the same activity can later be paused and resumed to run the
        // queue again.
        val controller = JobSteps.launchHomeController()
        val home = controller.get()

        // The operation pop-up (the DRAMA entry, id 701) must come first even though it is last in
        // the array.
        val operation = waitForDialog { it is OperationDialog }
        assertTrue(texts(operation.window!!.decorView).contains("Midnight Detective is here"))
        // The window has a width: the button's words fit in it.
        val open = operation.findViewById<TextView>(R.id.btn_open)
        // isShown fails if any ancestor is hidden; the button's pixel width is compared with the
        // pixel width its paint needs for the label.
        assertTrue(open.isShown && open.width >= open.paint.measureText(open.text.toString()))
        // Tapping the content area, not the button, opens the drama, so the started activity must
        // carry contentId 41000000003.
        click(operation.findViewById(R.id.content_layout))
        assertEquals("41000000003", openedBook(home))

        val recommend = waitForDialog { it is HotRecommendDialog }
        assertTrue(texts(recommend.window!!.decorView).contains("Revenge of the Runaway Bride"))
        click(recommend.findViewById(R.id.go_watch))
        // The recommendation opens its bookId, 41000000004, in the same album screen.
        assertEquals("41000000004", openedBook(home))

        val sign = waitForDialog { it is SignInDialog }
        // It shows the user's week: today is the fourth day, with its award.
        assertEquals(listOf(sign.context.getString(R.string.tab_mata_title3), "+15"), listOf(R.id.tvShowDateDay4, R.id.tvCoinsDay4).map { sign.findViewById<TextView>(it).text.toString() })
        click(sign.findViewById(R.id.tvGetCoins))
        // waitFor polls the request log until the sign path appears, since the tap only starts the
        // request.
        waitFor("sign-in sent") { server.requests.contains("sn001/sign") }

        val member = waitForDialog { it is HomeMemberDialog }
        assertTrue(texts(member.window!!.decorView).contains("Members watch everything"))
        click(member.findViewById(R.id.subscribe_button))
        // Subscribe is checked only as far as the order request reaching the server.
        waitFor("order started") { server.requests.contains("py001/startOrder") }

        // Closed, and back on home, its queue starts again without the sign-in pop-up: the user signed today.
        click(member.findViewById(R.id.close_button))
        // Pausing and resuming the same activity starts the queue again; the !== checks keep a
        // dialog from the first round from being taken again if it is still showing.
        controller.pause().resume()
        click(waitForDialog { it is OperationDialog && it !== operation }.findViewById(R.id.btn_close))
        click(waitForDialog { it is HotRecommendDialog && it !== recommend }.findViewById(R.id.iv_close))
        // The wait accepts either of the last two types so that a returning sign-in pop-up fails
        // this assertion on its type instead of timing out.
        assertTrue(waitForDialog { (it is HomeMemberDialog || it is SignInDialog) && it !== member && it !== sign } is HomeMemberDialog)
        // Printed for the test log only; it asserts nothing.
        println("requests: " + server.requests.toList())
    }

    /**
     * nextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
     * activity started by home.
     */
    private fun openedBook(home: MainActivity): String? {
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(MultiAlbumActivity::class.java.name, intent.component!!.className)
        return intent.getStringExtra("bookId")
    }

    /**
     * Polls until a showing dialog matches, taking the most recently shown match, then prints
     * every dialog shown so far with whether it is still showing.
     */
    private fun waitForDialog(match: (Dialog) -> Boolean): Dialog {
        var found: Dialog? = null
        // found is set inside the lambda so the match from the last poll is what gets returned;
        // the lambda's boolean tells waitFor when to stop.
        waitFor("dialog") { found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && match(it) }; found != null }
        println("dialogs: " + ShadowDialog.getShownDialogs().map { it.javaClass.simpleName + ":" + it.isShowing })
        return found!!
    }

    /** A tap, then 400 ms of the main looper's clock. */
    private fun click(view: View) {
        JobSteps.click(view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }
}
