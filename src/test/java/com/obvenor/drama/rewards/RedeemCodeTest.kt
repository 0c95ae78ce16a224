package com.obvenor.drama.rewards

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import apistub.ApiStubServer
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.HostSettings
import java.time.Duration

/** Redeem codes: the stand-in's good code is granted, a wrong one is refused, an empty field cannot be sent. */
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
        val page = Robolectric.buildActivity(RedeemCodeActivity::class.java).setup().get()
        val input = page.findViewById<EditText>(R.id.code_input)
        val send = page.findViewById<TextView>(R.id.pos)
        assertFalse("empty field: nothing to send", send.isEnabled)

        input.setText("WELCOME50")
        assertTrue(send.isEnabled)
        send.performClick()
        waitFor { page.supportFragmentManager.fragments.any { it is RedemptionSuccessFragment } }

        page.supportFragmentManager.fragments.forEach { (it as? androidx.fragment.app.DialogFragment)?.dismissNow() }
        input.setText("NOTACODE1")
        Thread.sleep(600)
        send.performClick()
        waitFor { page.supportFragmentManager.fragments.any { it is RedemptionFailedFragment } }
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}
