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
import com.obvenor.drama.dialog.SelectAlbumDialog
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
 * pop-up shows with words that read and buttons that do what they say; once they are closed the page
 * goes on (its episode list opens, a locked episode stays locked).
 */
@RunWith(RobolectricTestRunner::class)
class RetentionJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        /** The stand-in's own data, its user holding 5 coins. */
        private val data: JsonObject = JsonParser.parseString(File("stubs/apistub/api-data.json").readText()).asJsonObject.apply {
            getAsJsonArray("users")[0].asJsonObject.apply { addProperty("coins", 5); addProperty("bonus", 0) }
        }
        /** The pop-up's offer: the data's monthly membership; a second entry's, its weekly one. */
        private val offer = data.getAsJsonArray("subscriptions")[0].asJsonObject
        private val weekOffer = data.getAsJsonArray("subscriptions")[1].asJsonObject

        private fun entry(id: Int, actType: String, more: String = "", img: String = "", coins: Int = 5) =
            """{"id":$id,"position":"RECHARGE_RETENTION_POP_UP","actType":"$actType","operationName":"op$id","contentId":"$id",
               "adButtonCopy":"Watch an ad for $coins coins","adProgressCopy":"1 ad left today","needViewedAdNums":1,
               "alreadyViewedAdNums":0,"allowRelease":0,"imgUrl":"$img"$more}"""

        /** An image pop-up's entry, its image on the stand-in's address. */
        private fun imageEntry(id: Int, actType: String) = entry(id, actType, img = "${server.baseUrl}img/op$id.png")

        private val AD = entry(21, "INCENTIVE_VIDEO", ""","isAdvertGuideBenefit":0""")
        private val AD_MORE = entry(28, "INCENTIVE_VIDEO", ""","isAdvertGuideBenefit":0""", coins = 9)
        private val AD_GUIDE = entry(22, "INCENTIVE_VIDEO", ""","isAdvertGuideBenefit":1,"benefitPopTitle":"No free unlocks left",
            "benefitPopText":"Earn coins to keep watching","benefitPopButton":"Earn coins"""")
        private val RETAIN = entry(23, "RECHARGE_RETENTION", ""","rechargeRetentionPopUpVo":{"popUpTitle":"Members watch free",
            "subscribeButtonText":"Subscribe now","subBottomCopy":"Cancel anytime","tips":"Renews monthly","webPaymentVo":$offer}""")
        private val RETAIN_WEEK = entry(27, "RECHARGE_RETENTION", ""","rechargeRetentionPopUpVo":{"popUpTitle":"Members watch free",
            "subscribeButtonText":"Subscribe now","subBottomCopy":"Cancel anytime","tips":"Renews weekly","webPaymentVo":$weekOffer}""")
        private val ACTIVITY get() = imageEntry(24, "ACTIVITY")
        private val DRAMA get() = imageEntry(25, "DRAMA")
        private val BENEFITS get() = imageEntry(26, "BENEFITS_PAGE")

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

    /**
     * The stand-in serves [entries]; the drama from the store, its locked episode, the rating pop-up closed: the queue starts
     * (on the locked episode 4 where [locked], the full rating pop-up left open till episode 3 ends).
     */
    private fun queue(vararg entries: String, locked: Boolean = false): AlbumFragment {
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
        if (locked) {
            looper.idleFor(Duration.ofSeconds(30))
            waitFor("locked episode 4 behind the rating pop-up") { page!!.mViewModel.currentIndex == 3 && page!!.isLocked() }
        }
        JobSteps.click(full.findViewById(R.id.iv_rating_close)!!)
        return page!!
    }

    private fun AlbumFragment.isLocked() = findCurrentVideoItemHolder()!!.albumItemView.findViewById<View>(R.id.layout_unlock).isShown

    private fun AlbumFragment.pickEpisode(index: Int) {
        JobSteps.click(findCurrentVideoItemHolder()!!.albumItemView.findViewById(R.id.tv_episodes))
        val list = ShadowDialog.getLatestDialog()
        assertTrue("the episode list opens", list is SelectAlbumDialog && list.isShowing)
        val grid = list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.sa_grid)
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
        // Several entries: each pop-up in turn, the next once the last is closed; each ad turn shows its own
        // entry's words and its ad button reports that entry.
        queue(AD, AD_MORE, RETAIN, ACTIVITY, DRAMA, BENEFITS)
        for ((id, coins) in listOf(21 to 5, 28 to 9)) {
            val ad = popUp<AdUnlockDialog>()
            assertReadable(ad)
            assertTrue(words(ad).toString(), words(ad).containsAll(listOf("Watch an ad for $coins coins", "1 ad left today")))
            // A user's second tap comes more than the button's half second after the first.
            JobSteps.idle(600)
            JobSteps.click(ad.findViewById(R.id.ad_button_layout)!!)
            waitFor("ad $id reported") { server.reports.any { it.first == "operation/report" && it.second.get("id")?.asString == "$id" && it.second.get("type")?.asInt == 2 } }
            JobSteps.click(popUp<AdUnlockDialog>().findViewById(R.id.iv_close)!!)
        }
        val retain = popUp<RechargeSubDialog>()
        assertReadable(retain)
        assertTrue(words(retain).toString(), words(retain).containsAll(listOf("Subscribe now", "Cancel anytime")))
        JobSteps.click(retain.findViewById(R.id.iv_close)!!)
        // The image pop-ups, their images spanning them, each asking for its entry's image.
        for (id in 24..26) {
            val image = popUp<OperationImageDialog>()
            assertReadable(image)
            assertTrue(image.findViewById<View>(R.id.operation_image)!!.width > image.window!!.decorView.width / 2)
            waitFor("image $id asked for") { server.requests.contains("img/op$id.png") }
            JobSteps.click(image.findViewById(R.id.operation_close)!!)
        }
        JobSteps.idle(500)
        assertEquals(emptyList<Dialog>(), retentionPopUps())

        // The ad guide: its Earn coins closes it and opens the download centre.
        val page = queue(AD_GUIDE)
        val guide = popUp<OperationBenefitDialog>()
        assertReadable(guide)
        assertTrue(words(guide).containsAll(listOf("No free unlocks left", "Earn coins to keep watching")))
        JobSteps.click(JobSteps.clickableWithText(guide.window!!.decorView, "Earn coins")!!)
        JobSteps.started(page.requireActivity(), DownloadCenterActivity::class.java)
        assertEquals(emptyList<Dialog>(), retentionPopUps())

        // One entry alone, on the locked episode: the ad pop-up, its ad unfilled; closed, the episode stays locked.
        val locked = queue(AD, locked = true)
        JobSteps.click(popUp<AdUnlockDialog>().findViewById(R.id.ad_button_layout)!!)
        waitFor("no-fill message") { ShadowToast.showedToast(locked.getString(R.string.str_loading_tips_ad_no_ready)) }
        JobSteps.click(popUp<AdUnlockDialog>().findViewById(R.id.iv_close)!!)
        assertEquals(emptyList<Dialog>(), retentionPopUps())
        JobSteps.idle(1000)
        assertTrue(locked.isLocked() && !locked.findCurrentVideoItemHolder()!!.isPlaying())

        // The image pop-up alone.
        queue(ACTIVITY)
        JobSteps.click(popUp<OperationImageDialog>().findViewById(R.id.operation_close)!!)
        assertEquals(emptyList<Dialog>(), retentionPopUps())
    }

    @Test
    fun theRechargePopUpsSubscribeOrdersTheOfferShownAndThePageGoesOn() {
        // The recharge pop-up alone: Subscribe orders its own offer, which the billing stand-in leaves unpaid;
        // the episodes button opens the list after it.
        val alone = queue(RETAIN)
        assertEquals(offer.get("productId").asString, subscribe().get("productId").asString)
        assertEquals(0, server.user("10001")!!.get("isVip").asInt)
        alone.pickEpisode(1)

        // Two recharge entries: each turn shows its own entry's offer, the first's, closed, then the second's; Subscribe orders the one shown.
        queue(RETAIN, RETAIN_WEEK)
        val first = popUp<RechargeSubDialog>()
        assertTrue(words(first).contains(offer.get("subDes").asString))
        JobSteps.click(first.findViewById(R.id.iv_close)!!)
        assertTrue(words(popUp<RechargeSubDialog>()).contains(weekOffer.get("subDes").asString))
        assertEquals(weekOffer.get("productId").asString, subscribe().get("productId").asString)
    }

    /** Subscribe on the recharge pop-up, any pop-up after it closed: the one order it made, left unpaid. */
    private fun subscribe(): JsonObject {
        JobSteps.click(JobSteps.clickableWithText(popUp<RechargeSubDialog>().window!!.decorView, "Subscribe now")!!)
        waitFor("the offer ordered") { server.userData("orders", "10001").size() == 1 }
        JobSteps.idle(2000)
        retentionPopUps().forEach { JobSteps.click(it.findViewById(R.id.iv_close)!!) }
        assertEquals(emptyList<Dialog>(), retentionPopUps())
        return server.userData("orders", "10001").single().asJsonObject.also { assertEquals(0, it.get("paid").asInt) }
    }
}
