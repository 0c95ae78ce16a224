/*
 * Opens the redeem-code page from Profile against a local stub server and checks that the send
 * button is enabled only when the field holds non-blank text. It then sends a valid code,
 * expecting a RedemptionSuccessFragment, and an invalid one, expecting a RedemptionFailedFragment.
 */
package com.obvenor.drama.rewards

import android.view.View
import android.widget.EditText
import android.widget.TextView
import apistub.ApiStubServer
import com.obvenor.drama.JobSteps
import com.obvenor.drama.JobSteps.click
import com.obvenor.drama.JobSteps.waitForSteps
import com.obvenor.drama.R
import com.obvenor.drama.activity.RedeemCodeActivity
import com.obvenor.drama.fragment.RedemptionFailedFragment
import com.obvenor.drama.fragment.RedemptionSuccessFragment
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.HostSettings

/** Redeem codes: the stand-in's good code is granted, a wrong one is refused, an empty field or one of spaces cannot be sent. */
@RunWith(RobolectricTestRunner::class)
class RedeemCodeTest {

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
    fun goodWrongAndEmptyCodes() {
        // Profile's Redeem code row, as a user opens it.
        val home = JobSteps.launchHome()
        click(home.findViewById(R.id.tv_tab_profile))
        val row = home.findViewById<View>(R.id.ll_redeem_code)
        JobSteps.scrollTo(row)
        click(row)
        val page = JobSteps.open(home) as RedeemCodeActivity
        val input = page.findViewById<EditText>(R.id.code_input)
        val send = page.findViewById<TextView>(R.id.pos)
        // Read right after setText with no waiting, so the button must update synchronously on
        // each text change.
        assertFalse("empty field: nothing to send", send.isEnabled)
        input.setText("      ")
        assertFalse("spaces alone: nothing to send", send.isEnabled)

        input.setText("WELCOME50")
        assertTrue(send.isEnabled)
        click(send)
        waitForSteps("granted", 200) { page.supportFragmentManager.fragments.any { it is RedemptionSuccessFragment } }

        // dismissNow removes the success dialog at once, so the fragment list holds no stale
        // result when the next code is sent.
        page.supportFragmentManager.fragments.forEach { (it as? androidx.fragment.app.DialogFragment)?.dismissNow() }
        input.setText("NOTACODE1")
        // A real-time pause; Robolectric's clock is not advanced by it.
        Thread.sleep(600)
        click(send)
        // Only the failure fragment's presence is checked, not its text.
        waitForSteps("refused", 200) { page.supportFragmentManager.fragments.any { it is RedemptionFailedFragment } }
    }
}
