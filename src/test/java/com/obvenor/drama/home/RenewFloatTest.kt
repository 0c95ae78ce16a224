package com.obvenor.drama.home

import android.view.View
import android.widget.TextView
import apistub.ApiStubServer
import app.resubscribe.ResubscribeFloat
import com.google.gson.JsonParser
import com.obvenor.drama.JobSteps.launchHome
import com.obvenor.drama.JobSteps.texts
import com.obvenor.drama.JobSteps.waitFor
import com.obvenor.drama.R
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import settings.HostSettings
import java.io.File

/**
 * A cancelled membership is offered its renewal on home: the renew float shows the offer, and home
 * reports it shown. (Its own class: the stand-in offers the renewal once per user.)
 */
@RunWith(RobolectricTestRunner::class)
class RenewFloatTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // The stand-in's own data, with the user's monthly membership cancelled.
            val data = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject
            data.getAsJsonArray("users")[0].asJsonObject.add("subscriptions", JsonParser.parseString("""[
              {"productId":"member_month","isCancelSub":1,"subscribeTitleContent":"Monthly membership",
               "subscribeStartTime":1700000000000,"subscribeEndTime":1702592000000}]"""))
            val file = File.createTempFile("renew-data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
            server = ApiStubServer.start(0, file)
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun cancelledMembershipIsOfferedItsRenewalOnHome() {
        // Frames wait for the looper's clock, as a screen's do. Unpaused, each frame of home's
        // animations moves the clock on, and the float's 5 s on screen pass inside the launch.
        ShadowChoreographer.setPaused(true)
        val home = launchHome()
        var float: View? = null
        waitFor("the renew float") {
            float = home.findViewById<TextView>(R.id.tv_msg)?.parent as View?
            ResubscribeFloat.instance.isShowing() && float?.isShown == true
        }
        assertTrue(texts(float!!).containsAll(listOf("Your membership was cancelled", "Monthly membership", "Renew")))
        waitFor("the showing reported") { server.requests.contains("py001/reNew/reportRenewNotifyInfo") }
    }
}
