/*
 * Checks the app's wrappers around billing, ads and the video player under Robolectric, with an
 * ApiStubServer started once for the class and its address set in HostSettings.BASE_URL_PROPERTY.
 * Billing tests collect the client's sharedEventFlow on an IO scope into a thread-safe list while
 * idleUntil drives the main looper until the wanted event lands. Ad tests count AdHelper log lines
 * in ShadowLog, cleared right before each init, to count load requests and retries as the looper
 * clock moves on. The player test plays a one-segment local playlist through AliPlayerManager and
 * checks the order of listener callbacks and states.
 */
package com.obvenor.drama.sdk

import ads2.AdManager
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.startup.InitializationProvider
import apistub.ApiStubServer
import com.aliyun.player.AliPlayer
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.android.billingclient.api.BillingClient
import com.lib.data.AdSetItemList
import com.lib.data.NativeAdInfo
import com.lib.recharge.bean.BillingEvent
import com.lib.video.AliPlayerManager
import com.obvenor.drama.AppContext
import com.obvenor.drama.AppGraph
import com.obvenor.drama.activity.AboutActivity
import com.obvenor.drama.utils.ad.AdHelper
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import player.AliPlayerPool
import playback.PlayInfo
import playback.PlayerListener
import settings.HostSettings

/**
 * The outside SDKs as the app reaches them through its own wrappers: the billing client the app
 * graph builds, the rewarded-ad helper MainVM drives, and the player manager the trailer uses.
 */
@RunWith(RobolectricTestRunner::class)
class SdkWrappersTest {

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

    /** Runs the main looper (in small steps of its clock) until [done], for at most [timeoutMs] real time. */
    private fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        // Each round checks done first, fails once the real-time budget is spent, advances the
        // looper clock 50 ms and sleeps 5 ms so other threads can post their work.
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    @Test
    fun restoreThroughTheAppsBillingClientFindsNothingPaid() {
        val app = RuntimeEnvironment.getApplication() as AppContext
        // The client comes from the generated component's provider, so the test exercises what the
        // app graph builds.
        val billing = (app.generatedComponent() as AppGraph.AppComponentImpl).billingClientProvider.get()
        val events = CopyOnWriteArrayList<BillingEvent>()
        val scope = CoroutineScope(Dispatchers.IO)
        // UNDISPATCHED runs the body on this thread until collect suspends, so collection has
        // started before the restore is launched and its events are not missed.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { billing.sharedEventFlow.collect { events.add(it) } }

        scope.launch { billing.restorePurchase(true) }
        // The app in the foreground also restores on its own (not a click); only the click's answer is read.
        val clicked = { events.filterIsInstance<BillingEvent.OnPurchaseFailed>().filter { it.fail.isClickRestore == true } }
        // Only failures flagged as click restores are waited on.
        idleUntil { clicked().isNotEmpty() }
        scope.cancel()

        // single fails if the click produced no failure or more than one.
        val fail = clicked().single().fail
        assertEquals(43, fail.errorType)
        assertEquals(BillingClient.BillingResponseCode.OK, fail.googleECode)
        assertEquals(true, fail.isRestore)
    }

    @Test
    fun comingToTheForegroundRestoresThroughTheBillingClient() {
        val app = RuntimeEnvironment.getApplication() as AppContext
        val billing = (app.generatedComponent() as AppGraph.AppComponentImpl).billingClientProvider.get()
        val events = CopyOnWriteArrayList<BillingEvent>()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch(start = CoroutineStart.UNDISPATCHED) { billing.sharedEventFlow.collect { events.add(it) } }

        // The system installs the manifest's providers at process start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.obvenor.drama.androidx-startup")
        // Building an activity brings the app to the foreground once the startup provider has run,
        // which sets off the automatic restore.
        Robolectric.buildActivity(AboutActivity::class.java).setup()
        idleUntil { events.isNotEmpty() }
        scope.cancel()

        // The first event must be a purchase failure or the cast throws; isClickRestore false
        // tells it apart from a click.
        val fail = (events.first() as BillingEvent.OnPurchaseFailed).fail
        assertEquals(43, fail.errorType)
        assertEquals(false, fail.isClickRestore)
    }

    // As MainVM.handleAdInit: the config's rewarded items (position 23) on platform 1, then init.
    private fun startRewardedAds(activity: AboutActivity) {
        // Two rewarded items share position 23 with different units; the tests expect one load per
        // slot, logged as A and B.
        AdHelper.applyAdSetItem(AdSetItemList("reward", 1, "reward-unit-a", position = 23), 1)
        AdHelper.applyAdSetItem(AdSetItemList("reward", 2, "reward-unit-b", position = 23), 1)
        // Clearing here means only requests made after this init are counted.
        ShadowLog.clear()
        AdHelper.initAdSdk(activity, activity.lifecycleScope)
    }

    @Test
    fun rewardedAdLoadThroughAdHelperEndsInNoFillAndIsRetriedOnce() {
        startRewardedAds(Robolectric.buildActivity(AboutActivity::class.java).setup().get())

        fun requests() = ShadowLog.getLogsForTag("AdHelper").count { it.msg == "AppLovin: startLoadAd_A" }
        idleUntil { requests() == 1 }
        // The no-fill answer brings one retry 3 s later, and a failed retry is not retried again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(2, requests())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(2, requests())
        assertFalse(AdHelper.hasAdReady())
    }

    @Test
    fun rewardedRetriesDueAfterTheScreenClosedLeaveBothSlotsFreeForTheNextScreen() {
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup()
        startRewardedAds(screen.get())

        fun requests(slot: String) = ShadowLog.getLogsForTag("AdHelper").count { it.msg == "AppLovin: startLoadAd_$slot" }
        idleUntil { requests("A") == 1 && requests("B") == 1 }
        // Both answer no fill; the user leaves the screen before their retries run 3 s later.
        screen.get().finish()
        // Drives the finished screen through pause, stop and destroy before its retries fall due.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // The next screen's preload asks both slots again.
        AdHelper.showAd(Robolectric.buildActivity(AboutActivity::class.java).setup().get())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Two requests per slot is the first load plus the new screen's preload: retries run after
        // destroy would make it 3, and slots left held would keep it at 1.
        assertEquals(2, requests("A"))
        assertEquals(2, requests("B"))
    }

    @Test
    fun nativeAdSlotWhoseRetryFailedIsAskedAgainByTheRefresh() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // As MainVM.handleAdInit with the config's native item (position 27).
        AdManager.addAd(NativeAdInfo(adId = "native-unit"))
        ShadowLog.clear()
        AdHelper.initAdSdk(activity, activity.lifecycleScope)

        fun loads() = ShadowLog.getLogsForTag("AdHelper").count { it.msg == "Native: start load 0" }
        // The no-fill answer is retried once, and the retry's no-fill is not.
        idleUntil { loads() == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(2, loads())
        // The native looper's refresh (AdHelper.initSdk) asks for the still empty slot again.
        AdHelper.initSdk()
        assertEquals(3, loads())
    }

    @Test
    fun playerPreparesStartsAndCompletesThroughAliPlayerManager() {
        val app = RuntimeEnvironment.getApplication()
        val playlist = File(app.cacheDir, "clip.m3u8")
        // One 1.5 s segment and an end tag, which is why the duration and last position expected
        // below are 1500 ms.
        playlist.writeText("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:1.5,\nseg0.ts\n#EXT-X-ENDLIST\n")
        val events = CopyOnWriteArrayList<String>()
        val states = CopyOnWriteArrayList<Int>()
        val positions = CopyOnWriteArrayList<Long>()
        var duration = -1L
        // lateinit because the listener's onPrepared calls manager.start, and the listener is
        // built before the manager.
        lateinit var manager: AliPlayerManager
        // As the trailer screen: start once prepared.
        val listener = object : PlayerListener {
            override fun onStateChanged(newState: Int) { states.add(newState) }
            override fun onLoadingBegin() {}
            override fun onLoadingProgress(percent: Int, kbps: Float) {}
            override fun onLoadingEnd() {}
            override fun onPrepareStart() { events.add("prepareStart") }
            override fun onPrepared() { events.add("prepared"); manager.start() }
            override fun onRenderingStart(videoDurationMills: Long) { duration = videoDurationMills }
            override fun onInfo(infoBean: InfoBean?) {
                if (infoBean?.code == InfoCode.CurrentPosition) positions.add(infoBean.extraValue)
            }
            override fun onError(errorInfo: ErrorInfo?) { events.add("error ${errorInfo?.msg}") }
            override fun onCompletionListener() { events.add("complete") }
            override fun onPlayerStart() { events.add("start") }
            override fun onPlayerPause(isUserCancelAudioFocus: Boolean) {}
            override fun onPlayerRelease(mPlayer: AliPlayer?) {}
            override fun onReportEvent(params: Map<String, String>) {}
        }
        manager = AliPlayerManager(app, listener)
        val pool = AliPlayerPool()
        assertTrue(runBlocking { manager.initPlayer(pool.obtainPlayer(), false, false) })

        manager.prepare(PlayInfo(bookId = "41000000001", videoPath = playlist.absolutePath))
        // Stops on an error as well, so a failure shows in the event list checked next rather than
        // as a timeout.
        idleUntil { events.contains("complete") || events.any { it.startsWith("error") } }

        assertEquals(listOf("prepareStart", "prepared", "start", "complete"), events)
        assertEquals(listOf(IPlayer.prepared, IPlayer.started, IPlayer.completion), states)
        assertEquals(1500L, duration)
        // Positions must arrive in non-decreasing order, more than two of them, ending at the full
        // 1500 ms.
        assertEquals(positions.sorted(), positions)
        assertTrue(positions.size > 2)
        assertEquals(1500L, positions.last())
        // Returns the pooled player taken by obtainPlayer.
        pool.releaseAll()
    }
}
