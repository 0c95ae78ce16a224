package com.obvenor.drama.ads

import ads2.AdManager
import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import apistub.ApiStubServer
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.gson.Gson
import com.lib.data.AdSetItemList
import com.lib.data.NativeAdInfo
import com.lib.data.OperationActivity
import com.obvenor.drama.JobSteps.online
import com.obvenor.drama.R
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.fragment.AlbumFragment
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.ad.AdHelper
import com.obvenor.drama.utils.ad.AdPosition
import com.obvenor.drama.utils.ad.RewardedAdManager
import com.obvenor.drama.utils.ad.rtb.RtbHelper
import config.AdConfig
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import settings.HostSettings

/**
 * The player's "watch an ad to unlock" through the app's ad helper to the ad networks' no-fill,
 * and one RTB bid request of the app against the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AdUnlockTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiStubServer.start()
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun watchAdToUnlockWithNoFillUnlocksNothing() {
        online()
        // No RTB bid is held either (the helpers are process-wide).
        RtbHelper.getInstance().clearCache()
        // The app config hands the rewarded ad units to the helper (MAX, two slots).
        AdHelper.applyAdSetItem(AdSetItemList("max", 1, "unit-a", "1", "l1", "g", "gn", 0), 1)
        AdHelper.applyAdSetItem(AdSetItemList("max", 2, "unit-b", "2", "l2", "g", "gn", 0), 1)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpUtils.openBook(from, "41000000004", "test", "", "", "", "", "", 0, "", "", "0", "0", "", "")
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(MultiAlbumActivity::class.java.name, intent.component!!.className)
        val album = Robolectric.buildActivity(MultiAlbumActivity::class.java, intent).setup().get()
        idle(3)
        val page = album.supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().first()
        // The app's start brings the ad SDK up (MainVM.handleAdInit) before any unlock is offered.
        AdHelper.initAdSdk(album, album.lifecycleScope)
        idle(1)
        val viewed = AdConfig.getViewedAdNums()
        server.requests.clear()

        // The page prepares the "watch ads to unlock" dialog of an operation needing 3 ads (as the
        // server sends it), shown as its pop-up queue shows it; the player presses its ad button.
        val operation = Gson().fromJson("""{"id": 7, "actType": "1", "adButtonCopy": "Watch an ad", "contentId": "",
            "position": "1", "operationName": "Ad unlock", "adProgressCopy": "", "groupId": "g", "groupName": "gn",
            "layerId": "1", "layerName": "l1", "activityId": "7", "activityName": "Ad unlock", "pushAlterTitle": "",
            "pushAlterExplain": "", "pushBackButton": "", "pushNextButton": "", "alreadyViewedAdNums": 0,
            "needViewedAdNums": 3, "isAdvertGuideBenefit": 0, "allowRelease": 0}""", OperationActivity::class.java)
        page.showOperationDialog(operation)
        idle(1)
        val dialog = page.benefitDialog!!
        dialog.show()
        dialog.findViewById<View>(R.id.ad_button_layout)!!.performClick()
        idle(5)

        // The press went through the app's ad helper for this dialog's placement (0 of 3 ads seen).
        assertEquals(AdPosition.RECHARGE_RETENTION_POPUP, AdHelper.config.position)
        assertEquals("7", AdHelper.config.operationId)
        // No network has an ad: the player is told so, and nothing asks the server to unlock.
        assertEquals(album.getString(R.string.str_loading_tips_ad_no_ready), ShadowToast.getTextOfLatestToast())
        assertFalse(server.requests.toList().toString(), server.requests.any { it.startsWith("chapterv2/unlock") })
        assertFalse(RewardedAdManager.getInstance().isRewardedAdReady())
        assertEquals(viewed, AdConfig.getViewedAdNums())
    }

    @Test
    fun nativeAdTakenOnceIsNotHandedOutAgainBeforeItsSlotRefills() {
        // As MainVM.handleAdInit with the config's native item, then the SDK filling that slot.
        AdManager.addAd(NativeAdInfo(adId = "native-unit"))
        AdManager.onAdLoaded(AdManager.getLoadableAds().size - 1, object : NativeAd() {
            override fun getHeadline() = "Ad"
            override fun getCallToAction() = "Open"
            override fun getIcon(): Image? = null
            override fun getStore(): String? = null
            override fun getMediaContent(): MediaContent? = null
            override fun setOnPaidEventListener(listener: OnPaidEventListener?) {}
            override fun destroy() {}
        })
        // Two ad items bound (NativeAdItemView.bindNativeAd) before the slot's refill has loaded.
        assertNotNull(AdManager.takeLatestLoaded()?.nativeAd)
        assertFalse(AdManager.hasLoadedAd())
        assertNull(AdManager.takeLatestLoaded())
    }

    @Test
    fun rtbRequestCachesTheBidTheServerComputed() {
        // As MainVM.handleAdInit does with the config's RTB items.
        val rtb = RtbHelper.getInstance()
        // The device has a WebView (the IMA player needs one).
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview"; versionName = "120" })
        rtb.initialize()
        assertTrue(rtb.isInitialized())
        AdHelper.setAdItem(AdSetItemList("rtb", 3, "rtb-unit", "1", "l1", "g", "gn", 0))
        runBlocking { AdHelper.awaitRtbPrefetch() }
        assertTrue(server.requests.contains("rtb/advertising"))
        val cached = rtb.firstSlotAd.get()
        assertNotNull(cached)
        assertTrue(rtb.hasCachedAd())
        // The higher of the data file's two bids for this unit wins the auction.
        assertEquals(1250.0, rtb.getBestPrice(), 0.0)
        assertEquals("cr-202", cached!!.bid.crid)
        assertEquals("0", cached.requestType)
    }

    @Test
    fun rtbNoBidForTheUnitClearsTheSlotAndLeavesNothingToShow() {
        val rtb = RtbHelper.getInstance()
        rtb.secondSlotConfig = AdHelper.AdConfig(adId = "unsold-unit")
        runBlocking { rtb.loadRtbAd(false, "0") }
        assertTrue(server.requests.contains("rtb/advertising"))
        assertNull(rtb.secondSlotAd.get())
        assertFalse(rtb.secondSlotLoading.get())
        // The app's failure callback took the empty answer as no fill.
        assertTrue(ShadowLog.getLogsForTag("AdHelper").any { it.msg.contains("onAdFailedToLoad adUnitId=unsold-unit") && it.msg.contains("no fill") })
    }
}
