package com.obvenor.drama.player

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.dialog.AdUnlockDialog
import app.dialog.OperationBenefitDialog
import app.dialog.OperationImageDialog
import app.dialog.RatingDialog
import app.dialog.RatingDialog2
import app.dialog.RechargeSubDialog
import apistub.ApiStubServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvenor.drama.JobSteps
import com.obvenor.drama.R
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.download.center.DownloadCenterActivity
import com.obvenor.drama.fragment.AlbumFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import settings.HostSettings
import java.io.File
import java.time.Duration

/**
 * The player's retention pop-ups (operation/activity entries at RECHARGE_RETENTION_POP_UP), as a
 * user with 5 coins meets them on a paid drama opened from the store: once the locked episode has
 * asked for them, the queue starts when the full rating pop-up is closed, and each actType's
 * pop-up shows with words that read and buttons that do what they say.
 */
@RunWith(RobolectricTestRunner::class)
class RetentionJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        /** The stand-in's own data, its user holding 5 coins. */
        private val data: JsonObject = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject.apply {
            getAsJsonArray("users")[0].asJsonObject.apply { addProperty("coins", 5); addProperty("bonus", 0) }
        }
        /** The pop-up's offer: the data's monthly membership. */
        private val offer = data.getAsJsonArray("subscriptions")[0].asJsonObject

        private fun entry(id: Int, actType: String, more: String = "") =
            """{"id":$id,"position":"RECHARGE_RETENTION_POP_UP","actType":"$actType","operationName":"op$id","contentId":"$id",
               "adButtonCopy":"Watch an ad for 5 coins","adProgressCopy":"1 ad left today","needViewedAdNums":1,
               "alreadyViewedAdNums":0,"allowRelease":0,"imgUrl":""$more}"""

        private val AD = entry(21, "INCENTIVE_VIDEO", ""","isAdvertGuideBenefit":0""")
        private val AD_GUIDE = entry(22, "INCENTIVE_VIDEO", ""","isAdvertGuideBenefit":1,"benefitPopTitle":"No free unlocks left",
            "benefitPopText":"Earn coins to keep watching","benefitPopButton":"Earn coins"""")
        private val RETAIN = entry(23, "RECHARGE_RETENTION", ""","rechargeRetentionPopUpVo":{"popUpTitle":"Members watch free",
            "subscribeButtonText":"Subscribe now","subBottomCopy":"Cancel anytime","tips":"Renews monthly","webPaymentVo":$offer}""")
        private val ACTIVITY = entry(24, "ACTIVITY")
        private val DRAMA = entry(25, "DRAMA")
        private val BENEFITS = entry(26, "BENEFITS_PAGE")

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiStubServer.start(0, File("stubs/apistub/api-data.json"))
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun waitFor(what: String, done: () -> Boolean) = JobSteps.waitFor(what, 30, done)

    /** The stand-in serves [entries]; the drama from the store, its locked episode, the rating pop-up closed: the queue starts. */
    private fun queue(vararg entries: String): MultiAlbumActivity {
        server.stop()
        val file = File.createTempFile("retention-data", ".json").apply { deleteOnExit() }
        file.writeText(data.deepCopy().apply { add("activities", JsonParser.parseString(entries.joinToString(",", "[", "]"))) }.toString())
        server = ApiStubServer.start(java.net.URI(server.baseUrl).port, file)

        val home = JobSteps.launchHome()
        var item: View? = null
        waitFor("a drama in the store") { item = JobSteps.clickableWithText(home.window.decorView, "The Secret Heir Returns"); item != null }
        JobSteps.click(item!!)
        val album = Robolectric.buildActivity(MultiAlbumActivity::class.java, JobSteps.started(home, MultiAlbumActivity::class.java)).setup().get()
        var page: AlbumFragment? = null
        waitFor("album page") { page = album.supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().firstOrNull(); page?.findCurrentVideoItemHolder() != null }

        // The locked episode 4 asks for its activities; nothing pops up yet.
        page!!.pickEpisode(3)
        assertTrue(page!!.findCurrentVideoItemHolder()!!.albumItemView.findViewById<View>(R.id.layout_unlock).isShown)
        waitFor("activities") { server.requests.contains("operation/activity") }
        JobSteps.idle(500)
        assertEquals(emptyList<Dialog>(), retentionPopUps())

        // Half a minute into episode 3, the rating pop-up; its feedback opens the full one, closed.
        page!!.pickEpisode(2)
        waitFor("episode 3's video") { page!!.findCurrentVideoItemHolder()!!.playPosition > 0 }
        looper.idleFor(Duration.ofSeconds(31))
        val rating = ShadowDialog.getShownDialogs().filterIsInstance<RatingDialog>().single { it.isShowing }
        JobSteps.click(rating.findViewById(R.id.tv_confirm)!!)
        val full = ShadowDialog.getShownDialogs().filterIsInstance<RatingDialog2>().single { it.isShowing }
        JobSteps.click(full.findViewById(R.id.iv_rating_close)!!)
        return album
    }

    private fun AlbumFragment.pickEpisode(index: Int) {
        JobSteps.click(findCurrentVideoItemHolder()!!.albumItemView.findViewById(R.id.tv_episodes))
        val grid = ShadowDialog.getLatestDialog().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.sa_grid)
        waitFor("episode $index listed") { grid.findViewHolderForAdapterPosition(index) != null }
        grid.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        looper.idle()
        waitFor("episode $index on screen") { mViewModel.currentIndex == index && findCurrentVideoItemHolder()?.index == index }
    }

    private fun retentionPopUps(): List<Dialog> = ShadowDialog.getShownDialogs().distinct().filter {
        it.isShowing && (it is AdUnlockDialog || it is RechargeSubDialog || it is OperationImageDialog || it is OperationBenefitDialog)
    }

    /** The one retention pop-up showing, of class [T]. */
    private inline fun <reified T : Dialog> popUp(): T {
        waitFor("${T::class.simpleName} shown") { retentionPopUps().singleOrNull() is T }
        return retentionPopUps().single() as T
    }

    /** The pop-up is as wide as the other player pop-ups, and each of its words reads on the solid card or button behind it. */
    private fun assertReadable(dialog: Dialog) {
        val decor = dialog.window!!.decorView
        assertEquals((decor.resources.displayMetrics.widthPixels * 0.77).toInt(), decor.width)
        fun check(view: View, behind: Int?) {
            if (!view.isShown) return
            val bg = when (val b = view.background) { is GradientDrawable -> b.color?.defaultColor; is ColorDrawable -> b.color; else -> null }
                ?.takeIf { Color.alpha(it) == 255 } ?: behind
            if (view is TextView && view.text.isNotBlank()) {
                assertTrue("${view.text} reads", bg != null && ColorUtils.calculateContrast(view.currentTextColor, bg) >= 4.5)
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) check(view.getChildAt(i), bg)
        }
        check(decor, null)
    }

    private fun words(dialog: Dialog) = JobSteps.texts(dialog.window!!.decorView)

    @Test
    fun eachRetentionPopUpShowsInTurnAndItsButtonsDoWhatTheySay() {
        // Several entries: each pop-up in turn, the next once the last is closed.
        queue(AD, RETAIN, ACTIVITY, DRAMA, BENEFITS)
        val ad = popUp<AdUnlockDialog>()
        assertReadable(ad)
        assertTrue(words(ad).toString(), words(ad).containsAll(listOf("Watch an ad for 5 coins", "1 ad left today")))
        JobSteps.click(ad.findViewById(R.id.iv_close)!!)
        val retain = popUp<RechargeSubDialog>()
        assertReadable(retain)
        assertTrue(words(retain).toString(), words(retain).containsAll(listOf("Subscribe now", "Cancel anytime")))
        JobSteps.click(retain.findViewById(R.id.iv_close)!!)
        repeat(3) { JobSteps.click(popUp<OperationImageDialog>().findViewById(R.id.operation_close)!!) }
        JobSteps.idle(500)
        assertEquals(emptyList<Dialog>(), retentionPopUps())

        // The ad guide: its Earn coins closes it and opens the download centre.
        var album = queue(AD_GUIDE)
        val guide = popUp<OperationBenefitDialog>()
        assertReadable(guide)
        assertTrue(words(guide).containsAll(listOf("No free unlocks left", "Earn coins to keep watching")))
        JobSteps.click(JobSteps.clickableWithText(guide.window!!.decorView, "Earn coins")!!)
        JobSteps.started(album, DownloadCenterActivity::class.java)
        assertEquals(emptyList<Dialog>(), retentionPopUps())

        // One entry alone: the ad pop-up, its ad unfilled.
        album = queue(AD)
        JobSteps.click(popUp<AdUnlockDialog>().findViewById(R.id.ad_button_layout)!!)
        waitFor("no-fill message") { ShadowToast.showedToast(album.getString(R.string.str_loading_tips_ad_no_ready)) }
        JobSteps.click(popUp<AdUnlockDialog>().findViewById(R.id.iv_close)!!)
        assertEquals(emptyList<Dialog>(), retentionPopUps())

        // The image pop-up alone.
        queue(ACTIVITY)
        JobSteps.click(popUp<OperationImageDialog>().findViewById(R.id.operation_close)!!)
        assertEquals(emptyList<Dialog>(), retentionPopUps())

        // The recharge pop-up alone: Subscribe orders its own offer, which the billing stand-in leaves unpaid.
        queue(RETAIN)
        JobSteps.click(JobSteps.clickableWithText(popUp<RechargeSubDialog>().window!!.decorView, "Subscribe now")!!)
        assertEquals(emptyList<Dialog>(), retentionPopUps())
        waitFor("the offer ordered") { server.userData("orders", "10001").size() == 1 }
        JobSteps.idle(2000)
        val order = server.userData("orders", "10001").single().asJsonObject
        assertEquals(offer.get("productId").asString, order.get("productId").asString)
        assertEquals(0, order.get("paid").asInt)
        assertEquals(0, server.user("10001")!!.get("isVip").asInt)
    }
}
