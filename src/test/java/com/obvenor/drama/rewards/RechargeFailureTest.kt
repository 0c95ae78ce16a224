package com.obvenor.drama.rewards

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.obvenor.drama.R
import com.obvenor.drama.activity.RechargeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import settings.HostSettings
import java.time.Duration

/** A product bought with the billing stand-in (unpaid) ends in the payment failure, and no coins. */
@RunWith(RobolectricTestRunner::class)
class RechargeFailureTest {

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
    fun unpaidPurchaseShowsFailure() {
        val page = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
        val products = page.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { products.childCount > 0 }
        val coins = server.user(AppPrefs.getUserId())!!.get("coins").asInt

        products.getChildAt(0).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == page.getString(R.string.billing_failed_hint) }
        assertTrue(server.requests.any { it.endsWith("py001/startOrder") })
        assertEquals(coins, server.user(AppPrefs.getUserId())!!.get("coins").asInt)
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
