package com.obvenor.drama.home

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apistub.ApiStubServer
import app.dialog.OperationDialog
import app.popup.SignInDialog
import app.popup2.HotRecommendDialog
import com.google.gson.JsonParser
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import settings.HostSettings
import java.io.File
import java.time.Duration

/**
 * Home's pop-up queue: the typed pop-ups of one answer show one after another by their type's
 * priority (operation, recommended drama, sign-in, membership offer), each with its content, and
 * each button does what it names.
 */
@RunWith(RobolectricTestRunner::class)
class HomePopupTest {

    companion object {
        private lateinit var server: ApiStubServer
        private const val COVER = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="

        @BeforeClass @JvmStatic
        fun startServer() {
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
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
            val file = File.createTempFile("home-popups", ".json").apply { deleteOnExit(); writeText(data.toString()) }
            server = ApiStubServer.start(0, file)
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun popUpsShowInTurnAndTheirButtonsAct() {
        val home = startHome()

        val operation = waitForDialog { it is OperationDialog }
        assertTrue(texts(operation).contains("Midnight Detective is here"))
        click(operation.findViewById(R.id.content_layout))
        assertEquals("41000000003", openedBook(home))

        val recommend = waitForDialog { it is HotRecommendDialog }
        assertTrue(texts(recommend).contains("Revenge of the Runaway Bride"))
        click(recommend.findViewById(R.id.go_watch))
        assertEquals("41000000004", openedBook(home))

        val sign = waitForDialog { it is SignInDialog }
        click(sign.findViewById(R.id.tvGetCoins))
        waitFor { server.requests.contains("sn001/sign") }
        assertTrue(server.requests.contains("sn001/sign"))

        val member = waitForDialog { it is HomeMemberDialog }
        assertTrue(texts(member).contains("Members watch everything"))
        click(member.findViewById(R.id.subscribe_button))
        waitFor { server.requests.contains("py001/startOrder") }
        println("requests: " + server.requests.toList())
        assertTrue(server.requests.contains("py001/startOrder"))
    }

    private fun openedBook(home: MainActivity): String? {
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(MultiAlbumActivity::class.java.name, intent.component!!.className)
        return intent.getStringExtra("bookId")
    }

    private fun waitForDialog(match: (Dialog) -> Boolean): Dialog {
        var found: Dialog? = null
        waitFor { found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && match(it) }; found != null }
        println("dialogs: " + ShadowDialog.getShownDialogs().map { it.javaClass.simpleName + ":" + it.isShowing })
        return found ?: throw AssertionError("no such dialog shown")
    }

    private fun click(view: View) {
        assertTrue("not shown: $view", view.isShown)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun texts(dialog: Dialog): List<String> = texts(dialog.window!!.decorView)

    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    private fun startHome(): MainActivity {
        val context: Context = RuntimeEnvironment.getApplication()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    }

    private fun waitFor(seconds: Long = 20, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
