/*
 * Drives two purchase flows against a local ApiStubServer, whose base URL reaches the app through
 * a system property set once before the class runs and cleared after it. The first test goes
 * Profile to Top up, checks that a bonus coin pack lays its words out whole and that every pack
 * passes colour-contrast checks, then taps a product and expects the billing-failed toast, a
 * startOrder request and an unchanged coin count. The second opens the membership centre, checks
 * one plan tile's name and price bounds, subscribes and expects the same toast with isVip left at
 * 0.
 */
package com.obvenor.drama.rewards

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.obvenor.drama.JobSteps
import com.obvenor.drama.R
import com.obvenor.drama.activity.RechargeActivity
import com.obvenor.drama.membership.MembershipActivityV2
import com.obvenor.drama.view.rollingtextview.RollingTextView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import settings.HostSettings

/** A product bought with the billing stand-in (unpaid) ends in the payment failure, and no coins. */
@RunWith(RobolectricTestRunner::class)
class RechargeFailureTest {

    /**
     * One server serves both tests, because the companion's hooks run once per class rather than
     * once per test.
     */
    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiStubServer.start()
            // Set before any test launches the app, so each request the app makes in this class
            // goes to this server.
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            // Cleared so that test classes run later in the same JVM do not pick up this stopped
            // server's URL.
            System.clearProperty(HostSettings.BASE_URL_PROPERTY)
        }
    }

    // On a phone's density (xhdpi), where the host's fixed 41 px text line is about a real line's height.
    @Test
    @Config(qualifiers = "xhdpi")
    fun unpaidPurchaseShowsFailure() {
        // Launcher -> Profile -> Top up.
        val home = JobSteps.launchHome()
        JobSteps.click(home.findViewById(R.id.tv_tab_profile))
        val topUp = home.findViewById<View>(R.id.ll_top_up)
        // A width above zero means the row has been measured; scrolling to or clicking an
        // unmeasured view could miss it.
        JobSteps.waitFor("Top up row", 30) { topUp.isShown && topUp.width > 0 }
        JobSteps.scrollTo(topUp)
        JobSteps.click(topUp)
        val page = Robolectric.buildActivity(RechargeActivity::class.java, JobSteps.started(home, RechargeActivity::class.java)).setup().get()
        val products = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The product list fills in asynchronously, so this polls until at least one row is
        // attached.
        waitFor { products.childCount > 0 }
        // A coin pack with a bonus shows its coin icon, and its coins, bonus and price whole inside the row.
        val pack = products.children.first { it.findViewById<View>(R.id.tv_bonus)?.isShown == true }
        val icon = pack.findViewById<ImageView>(R.id.iv_coin)
        assertTrue("coin icon drawn", icon.isShown && (icon.drawable ?: icon.background) != null)
        // The row's visible rectangle is in screen coordinates, and each word's rectangle is built
        // from its screen position plus its size; contains() fails if any edge is clipped.
        val row = Rect().also { pack.getGlobalVisibleRect(it) }
        for (word in listOf(R.id.tv_coins, R.id.tv_bonus, R.id.tv_price).map { pack.findViewById<TextView>(it) }) {
            val at = IntArray(2).also { word.getLocationOnScreen(it) }
            assertTrue("${word.text} inside its row", word.text.isNotBlank() && word.isShown && row.contains(Rect(at[0], at[1], at[0] + word.width, at[1] + word.height)))
        }
        // Each pack's words read on its row and its coin icon shows on it; the chosen pack stands apart from the others.
        val packs = products.children.filter { it.findViewById<View>(R.id.iv_coin) != null }.toList()
        fun bg(row: View) = (row.background as GradientDrawable).color!!.defaultColor
        for (row in packs) {
            // 4.5 is the WCAG contrast ratio for normal text and 3.0 the ratio for graphics. The
            // casts to GradientDrawable and ColorDrawable throw if a row or icon background is
            // drawn another way.
            for (word in listOf(R.id.tv_coins, R.id.tv_bonus, R.id.tv_price, R.id.tv_corner_mark)) assertTrue(ColorUtils.calculateContrast(row.findViewById<TextView>(word).currentTextColor, bg(row)) >= 4.5)
            assertTrue(ColorUtils.calculateContrast((row.findViewById<View>(R.id.iv_coin).background as ColorDrawable).color, bg(row)) >= 3.0)
        }
        // Exactly two distinct backgrounds are required. Which one is named chosen depends only on
        // list order, which does not matter because the contrast ratio is symmetric.
        val (chosen, other) = packs.map(::bg).distinct().also { assertEquals(2, it.size) }
        assertTrue(ColorUtils.calculateContrast(chosen, other) >= 3.0)
        // Read before the purchase, so the final check compares against the server's own balance.
        val coins = server.user(AppPrefs.getUserId())!!.get("coins").asInt

        // Taps the first row, which need not be the bonus pack checked above.
        products.getChildAt(0).performClick()
        waitFor { ShadowToast.showedToast(page.getString(R.string.billing_failed_hint)) }
        assertTrue(server.requests.any { it.endsWith("py001/startOrder") })
        assertEquals(coins, server.user(AppPrefs.getUserId())!!.get("coins").asInt)
    }

    @Test
    fun unpaidMembershipSubscribeShowsFailure() {
        // Launcher -> Profile -> membership card -> membership centre.
        val home = JobSteps.launchHome()
        JobSteps.click(home.findViewById(R.id.tv_tab_profile))
        val card = home.findViewById<View>(R.id.membership_layout)
        JobSteps.waitFor("membership card", 30) { card.isShown && card.width > 0 }
        JobSteps.click(card)
        val centre: Activity = Robolectric.buildActivity(MembershipActivityV2::class.java, JobSteps.started(home, MembershipActivityV2::class.java)).setup().get()

        // The subscribe button shows before the centre has loaded: wait for the products it buys.
        fun product(i: Int) = centre.findViewById<RecyclerView>(R.id.product_list)?.getChildAt(i)
        // product(1) is the second tile. The null check turns into false through == true, so
        // polling goes on while the list or its child is still missing.
        JobSteps.waitFor("membership products", 30) { product(1)?.let { it.isShown && it.width > 0 } == true }
        // Each tile shows its plan's name and price inside it.
        JobSteps.scrollTo(product(1)!!)
        // Scrolled first, so the visible rectangle covers the whole tile rather than a clipped
        // part of it.
        val box = Rect().also { product(1)!!.getGlobalVisibleRect(it) }
        val name = product(1)!!.findViewById<TextView>(R.id.tv_sub_des)
        val price = product(1)!!.findViewById<RollingTextView>(R.id.tv_price)
        for ((view, text) in listOf(name to name.text, price to price.text)) {
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            assertTrue("$text inside its tile", text.isNotBlank() && view.isShown && box.contains(Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)))
        }
        // Selects the plan before subscribing, so the button orders that tile's product.
        JobSteps.click(product(1)!!)
        JobSteps.click(centre.findViewById(R.id.btn_subscribe))
        val failed = centre.getString(R.string.billing_failed_hint)
        JobSteps.waitFor("payment failure message", 30) { ShadowToast.showedToast(failed) }
        assertTrue(server.requests.any { it.endsWith("py001/startOrder") })
        // isVip stays 0 because the order never completes payment.
        assertEquals(0, server.user(AppPrefs.getUserId())!!.get("isVip").asInt)
    }

    /**
     * Polls for up to 200 steps through the named done parameter.
     */
    private fun waitFor(condition: () -> Boolean) = JobSteps.waitForSteps("condition", 200, done = condition)
}
