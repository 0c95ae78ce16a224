package com.obvenor.drama.rewards

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import app.preferences.AppPreferences
import app.social.ThirdPartySdk
import apistub.ApiStubServer
import com.obvenor.drama.JobSteps
import com.obvenor.drama.JobSteps.waitForSteps
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import settings.HostSettings

/** The account job: sign in from the profile with the sign-in stand-in's test account, then log out. */
@RunWith(RobolectricTestRunner::class)
class AccountJobTest {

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
            ThirdPartySdk.setTestAccount(null)
            server.stop()
            System.clearProperty(HostSettings.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun loginThenLogoutShowsSignedOut() {
        val homeController = startFromLauncher()
        val home = homeController.get() as MainActivity
        home.findViewById<View>(R.id.tv_tab_profile).performClick()
        JobSteps.idle(500)
        val nickname = home.findViewById<TextView>(R.id.tv_nickname)
        assertEquals(home.getString(R.string.tv_unlogin), nickname.text.toString())

        // Profile card -> login page -> Google, answered by the stand-in's test account.
        home.findViewById<View>(R.id.cl_top).performClick()
        ThirdPartySdk.setTestAccount("google-token", "Tester", "", "tester@example.com")
        val login = JobSteps.open(home).also { JobSteps.idle(300) }
        login.findViewById<View>(R.id.google_layout).performClick()
        waitForSteps("login closed", 200) { login.isFinishing }
        assertTrue(server.requests.any { it.endsWith("ur001/login") })
        assertTrue(AppPreferences.loginStatus)

        // Profile -> settings -> log out: the profile shows signed out again.
        home.findViewById<View>(R.id.ll_setting).performClick()
        val settings = JobSteps.open(home).also { JobSteps.idle(300) }
        settings.findViewById<View>(R.id.btn_logout).performClick()
        waitForSteps("settings closed", 200) { settings.isFinishing }
        assertFalse(AppPreferences.loginStatus)
        // Home comes back to the front once settings has closed.
        homeController.pause().resume()
        waitForSteps("signed out shown", 200) { nickname.text.toString() == home.getString(R.string.tv_unlogin) }
    }

    private fun startFromLauncher(): ActivityController<Activity> {
        JobSteps.online()
        val context: Context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(context.packageManager.getActivityInfo(launch.component!!, 0).targetActivity) as Class<Activity>
        val controller = Robolectric.buildActivity(activityClass, launch).setup()
        waitForSteps("home tabs", 200) { controller.get().findViewById<View>(R.id.tv_tab_profile)?.isShown == true }
        return controller
    }
}
