/*
 * Wraps an AdView built on the application context and turns its listener events into
 * FullScreenAdCallback calls, each posted to the UI thread through WindowUtils.runOnUiThread. Most
 * events first pass a check on the shared adState object and are dropped when that check returns
 * false. attachListener must run before any events arrive, because it installs the inner
 * AdListener. show places the view in a caller-supplied Activity held only through a weak
 * reference, and destroy or detachActivity later leave full screen on it. showAd checks isLoaded
 * before handing off to FullScreenAdLauncher.
 */
package ads.fullscreen

import ads.rendering.params.AdParams
import ads.rendering.params.BrokenCreativeEvent
import ads.rendering.params.ErrorMessage
import ads.rendering.screen.Scheduler
import ads.rendering.state.NamedAdState
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import app.ad.AdViewCallback
import app.util.ViewHelper
import app.util.WindowUtils
import app.util.enterFullScreen
import app.util.exitFullScreen
import io.bidmachine.rendering.ad.view.AdView
import io.bidmachine.rendering.internal.state.a_2
import io.bidmachine.rendering.model.PrivacySheetParams
import io.bidmachine.util.IO
import java.lang.ref.WeakReference

/**
 * 全屏广告实现
 * @param context Context (Activity or ApplicationContext)
 * @param adParams 请求参数
 */
class FullScreenAd(context: Context, adParams: AdParams) {

    private val adState: a_2 = NamedAdState("FullScreenAd")
    /**
     * The view is built on the application context, so it does not keep the Context passed in; the
     * Activity it is shown in is tracked separately through activityRef.
     */
    private val adView: AdView = AdView(context.applicationContext, adParams)
    /**
     * Weak, so this ad does not keep a finished Activity from being collected; it stays null until
     * setActivity or show runs.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Read inside each posted block at the time it runs, so a callback replaced or cleared before
     * then is the one that receives or misses the event.
     */
    var callback: FullScreenAdCallback? = null

    private fun load() {
        // Both the expiry event and resetAndReload route here; onAdExpired is posted only when
        // adState.b(false) returns true.
        if (!adState.b(false)) {
            return
        }
        WindowUtils.runOnUiThread {
            callback?.onAdExpired(this)
        }
    }

    fun show(activity: Activity) {
        // The Activity is stored first so that a later detachActivity or destroy can exit full
        // screen on the same Activity.
        setActivity(activity)
        Scheduler.applyOrientation(
            activity,
            adView.getRequiredOrientation()
        )
        activity.enterFullScreen()
        IO(adView)
        // Orientation, full-screen mode and window setup all run in this order before
        // setContentView, which makes the view the Activity's whole content.
        Scheduler.setupWindow(activity, adView, false)
        activity.setContentView(adView, ViewHelper.fullScreenLayoutParams())
    }

    fun destroy() {
        // The state is advanced first, then the view is released, then full screen is left and the
        // Activity reference is dropped.
        adState.a()
        adView.Lqw()
        detachActivity()
    }

    fun setWatermark(watermark: Drawable?) {
        adView.setWatermark(watermark)
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun clearActivityRef() {
        activityRef?.clear()
        activityRef = null
    }

    fun getActivity(): Activity? {
        return activityRef?.get()
    }

    fun detachActivity() {
        // Must run before clearActivityRef, otherwise exitFullScreen would receive null instead of
        // the Activity.
        exitFullScreen(getActivity())
        clearActivityRef()
    }

    /**
     * 广告关闭时调用：解绑 Activity 并分发回调
     */
    fun resetAndReload() {
        // The Activity is released first; after that, the expired and closed events are each
        // offered behind their own adState check, so the callback may get both, one or neither.
        detachActivity()
        load()
        scheduleRefresh()
    }

    private fun scheduleRender() {
        // Unlike the other schedule methods, this event is not gated: adState.e() is called only
        // for its effect, so onAdRendered is always posted.
        adState.e()
        WindowUtils.runOnUiThread {
            callback?.onAdRendered(this)
        }
    }

    private fun scheduleRewardCheck() {
        // Shown and show-failed share adState.a, passing true and false respectively.
        if (!adState.a(true)) {
            return
        }
        WindowUtils.runOnUiThread {
            callback?.onAdShown(this)
        }
    }

    private fun scheduleShowError(error: ErrorMessage) {
        if (!adState.a(false)) {
            return
        }
        WindowUtils.runOnUiThread {
            callback?.onAdShowFailed(this, error)
        }
    }

    private fun scheduleFinish() {
        if (!adState.k()) {
            return
        }
        WindowUtils.runOnUiThread {
            callback?.onAdFinished(this)
        }
    }

    fun scheduleRefresh() {
        if (!adState.j()) {
            return
        }
        WindowUtils.runOnUiThread {
            callback?.onAdClosed(this)
        }
    }

    private fun scheduleRetry() {
        if (!adState.i()) {
            return
        }
        WindowUtils.runOnUiThread {
            callback?.onAdRetry(this)
        }
    }

    private fun scheduleLoadComplete() {
        // 状态切换非法
        if (!adState.b(true)) {
            return
        }
        WindowUtils.runOnUiThread {
            callback?.onAdLoaded(this)
        }
    }

    private fun schedulePrivacySheet(params: PrivacySheetParams) {
        WindowUtils.runOnUiThread {
            callback?.onPrivacySheet(this, params)
        }
    }

    fun attachListener() {
        // When adState.c() returns false, no listener is set and final__2 is not called, so no
        // view events reach this object from this call.
        if (!adState.c()) {
            return
        }
        adView.setAdViewListener(AdListener())
        adView.final__2()
    }

    fun reportError(error: ErrorMessage) {
        // Errors bypass adState entirely, so they are posted in any state, including the
        // not-loaded case from showAd.
        WindowUtils.runOnUiThread {
            callback?.onAdError(this, error)
        }
    }

    private fun reportBrokenCreative(brokenCreativeEvent: BrokenCreativeEvent) {
        // This check is inverted compared with the other gates: the event is dropped when
        // adState.h() returns true.
        if (adState.h()) {
            return
        }
        WindowUtils.runOnUiThread {
            callback?.onBrokenCreative(this, brokenCreativeEvent)
        }
    }

    val isPlaying: Boolean
        get() = adState.g()

    val isLoaded: Boolean
        get() = adState.b()

    fun showAd(context: Context) {
        // An unloaded ad reports through onAdError instead of throwing, and nothing is launched.
        if (!isLoaded) {
            reportError(ErrorMessage("FullScreenAd not loaded"))
            return
        }
        FullScreenAdLauncher.launch(this, context)
    }

    /**
     * Each view event is forwarded to the outer method for the same event, ignoring the adView
     * argument; close maps to resetAndReload and expiry to load.
     */
    inner class AdListener : AdViewCallback {

        override fun onAdLoaded(adView: AdView) {
            scheduleLoadComplete()
        }

        override fun onAdRendered(adView: AdView) {
            scheduleRender()
        }

        override fun onAdShowFailed(adView: AdView, error: ErrorMessage) {
            scheduleShowError(error)
        }

        override fun onAdError(adView: AdView, error: ErrorMessage) {
            reportError(error)
        }

        override fun onAdShown(adView: AdView) {
            scheduleRewardCheck()
        }

        override fun onAdClosed(adView: AdView) {
            resetAndReload()
        }

        override fun onAdFinished(adView: AdView) {
            scheduleFinish()
        }

        override fun onAdExpired(adView: AdView) {
            load()
        }

        override fun onAdRetry(adView: AdView) {
            scheduleRetry()
        }

        override fun onBrokenCreative(adView: AdView, brokenCreativeEvent: BrokenCreativeEvent) {
            reportBrokenCreative(brokenCreativeEvent)
        }

        override fun onPrivacySheet(adView: AdView, privacySheetParams: PrivacySheetParams) {
            schedulePrivacySheet(privacySheetParams)
        }
    }
}
