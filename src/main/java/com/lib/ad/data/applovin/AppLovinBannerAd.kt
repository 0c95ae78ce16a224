/*
 * Loads an AppLovin MAX banner view and reports its outcome as a flow that emits one AdResult and
 * then completes. The view's listener drives the flow: a successful load sends the view and
 * closes, while a failed load either schedules a delayed retry in the flow's scope or sends an
 * error and closes. A lifecycle observer pauses and resumes auto refresh and destroys the view
 * after success. The flow's close handler destroys the view only when no load succeeded.
 */
package com.lib.ad.data.applovin

import app.ads2.AdSize
import banner.BannerAd as BannerAdProvider
import com.lib.ad.domain.model.AdConfig
import com.lib.ad.domain.model.AdResult
import ads.MaxAdInfo
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.lib.ad.presentation.tracker.AdSensorLog
import com.lib.log.XlogUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

internal class AppLovinBannerAd : BannerAdProvider {
    override fun loadBanner(context: Context, adConfig: AdConfig, adSize: AdSize, lifecycleOwner: LifecycleOwner): Flow<AdResult<View>> {
        return callbackFlow {
            // Counts the retries scheduled so far and is never reset, so the cap covers the whole
            // life of this flow.
            var retryCount = 0
            // Set on the first success and never cleared; it decides both whether a failure may
            // retry and whether awaitClose destroys the view.
            var loaded = false
            val adView = MaxAdView(adConfig.adUnitId, context)
            adView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                adSize.height
            )
            // All callbacks share this one MaxAdInfo; onAdLoadFailed gets no MaxAd and so tracks
            // whatever ad was stored last.
            val adInfo = MaxAdInfo(adView)
            adView.setListener(object : MaxAdViewAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    loaded = true
                    XlogUtils.instance.d(
                        TAG,
                        "onAdLoaded"
                    )
                    adInfo.maxAd = ad
                    AdSensorLog.trackLoadingSuccess(adConfig, adInfo)
                    // Closing right after the send means the flow completes with just this
                    // Success. Later auto-refresh loads still reach this method, but the channel
                    // is closed, so trySend fails without throwing and nothing more is emitted.
                    trySend(AdResult.Success(adView))
                    close()
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    XlogUtils.instance.d(
                        TAG,
                        "onAdDisplayed"
                    )
                    adInfo.maxAd = ad
                    AdSensorLog.trackShow(adConfig, adInfo)
                }

                override fun onAdHidden(ad: MaxAd) {

                }

                override fun onAdClicked(ad: MaxAd) {
                    XlogUtils.instance.d(
                        TAG,
                        "onAdClicked"
                    )
                    adInfo.maxAd = ad
                    AdSensorLog.trackInternalClick(adConfig, adInfo)
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    XlogUtils.instance.d(
                        TAG,
                        "onAdLoadFailed: ${error.message}"
                    )
                    AdSensorLog.trackLoadingFailed(
                        adConfig,
                        adInfo,
                        error.code,
                        error.message
                    )

                    // Retry up to 10 times, 15 seconds apart, until a first load succeeds
                    if (!loaded && retryCount < 10) {
                        // Example: if the first load and all ten retries fail, retryCount is 10
                        // and the eleventh failure takes the else branch and emits Error.
                        retryCount++
                        XlogUtils.instance.i(
                            TAG,
                            "准备在15秒后重试，当前重试次数: $retryCount"
                        )
                        // The retry runs in the flow's producer scope, so cancelling collection or
                        // closing the flow also cancels a pending delay and its reload.
                        launch {
                            delay(15000)
                            XlogUtils.instance.d(
                                TAG,
                                "loadBanner"
                            )
                            AdSensorLog.trackRequest(
                                adConfig
                            )
                            adView.loadAd()
                        }
                    } else {
                        // Also reached when an auto-refresh load fails after a success, because
                        // loaded is then true; the channel is already closed, so this send has no
                        // effect.
                        trySend(AdResult.Error(error.message))
                        close()
                    }
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {

                }

                override fun onAdExpanded(ad: MaxAd) { /* no-op */
                }

                override fun onAdCollapsed(ad: MaxAd) { /* no-op */
                }
            })

            // The observer stays registered after a successful flow completes, so the lifecycle,
            // not the collector, controls refresh and teardown of a delivered banner.
            val observer = object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    XlogUtils.instance.d(
                        TAG,
                        "onResume"
                    )
                    adView.startAutoRefresh()
                }

                override fun onPause(owner: LifecycleOwner) {
                    XlogUtils.instance.d(
                        TAG,
                        "onPause"
                    )
                    adView.stopAutoRefresh()
                }

                // Once a load has succeeded, the view is destroyed only here, not when the flow
                // closes. It is removed from its parent first.
                override fun onDestroy(owner: LifecycleOwner) {
                    XlogUtils.instance.d(
                        TAG,
                        "onDestroy"
                    )
                    (adView.parent as? ViewGroup)?.removeView(adView)
                    lifecycleOwner.lifecycle.removeObserver(this)
                    adView.destroy()
                }
            }
            // If the lifecycle is already resumed, the new observer receives onResume at once, so
            // auto refresh starts immediately.
            lifecycleOwner.lifecycle.addObserver(observer)
            XlogUtils.instance.d(
                TAG,
                "loadBanner"
            )
            AdSensorLog.trackRequest(
                adConfig
            )
            adView.loadAd()
            // Suspends until a callback calls close() or collection is cancelled. The view is
            // cleaned up here only if no load has succeeded.
            awaitClose {
                // Before any success, nothing else tears down the view, so on error or
                // cancellation the observer is detached and the view is stopped and destroyed
                // here.
                if (!loaded) {
                    lifecycleOwner.lifecycle.removeObserver(observer)
                    adView.stopAutoRefresh()
                    adView.destroy()
                }
            }
        }
    }

    companion object {
        private const val TAG: String = "AppLovinBannerAd"
    }
}
